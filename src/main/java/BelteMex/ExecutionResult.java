package BelteMex;

/** What a statement that returns no rows did: the number of rows it changed. */
public class ExecutionResult {

	final int updateCount;

	public ExecutionResult(int updateCount) {
		this.updateCount = updateCount;
	}

	public int getUpdateCount() {
		return updateCount;
	}
}
