/*
 * A SelectProcessor that passes all four constructor arguments straight through.
 */
package BelteMex;

import java.util.List;

class StatementValidator extends SelectProcessor {

	StatementValidator(StatementVisitor visitor, List<Exception> errors, Object context, Object state) {
		super(visitor, errors, context, state);
	}
}
