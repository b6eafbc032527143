package BelteMex;

/** A procedure call as its handler gets it. */
public class OperationExpression {

	private final OperationData data;

	public OperationExpression(OperationData data) {
		this.data = data;
	}

	public OperationData getData() {
		return data;
	}
}
