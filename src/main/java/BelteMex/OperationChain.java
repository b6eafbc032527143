package BelteMex;

/** The run of an operation: its context, whose input holds the call's values and whose output takes its rows. */
public class OperationChain {

	private final OperationContext context;

	public OperationChain(OperationContext context) {
		this.context = context;
	}

	public OperationContext getContext() {
		return context;
	}
}
