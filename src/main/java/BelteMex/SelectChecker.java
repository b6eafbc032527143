/*
 * A SelectProcessor under another name; its check runs the same walk of nested queries.
 */
package BelteMex;

import java.util.List;

class SelectChecker extends SelectProcessor {

	SelectChecker(StatementVisitor visitor, List<Exception> errors, Object context, Object state) {
		super(visitor, errors, context, state);
	}
}
