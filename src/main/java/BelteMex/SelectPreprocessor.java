/*
 * A SelectProcessor under another name; it runs the same walk of nested queries.
 */
package BelteMex;

import java.util.List;

class SelectPreprocessor extends SelectProcessor {

	SelectPreprocessor(StatementVisitor visitor, List<Exception> errors, Object context, Object state) {
		super(visitor, errors, context, state);
	}
}
