package BelteMex;

import java.util.List;

class SelectRewriter extends SelectProcessor {

	SelectRewriter(StatementVisitor visitor, List<Exception> errors, Object context, Object state) {
		super(visitor, errors, context, state);
	}
}
