package BelteMex;

/** The outcome of a statement that returns no rows: the number of rows it changed. */
public class ExecutionResult {

	private final int updateCount;

	public ExecutionResult(int updateCount) {
		this.updateCount = updateCount;
	}

	public int getUpdateCount() {
		return updateCount;
	}
}
