package BelteMex;

/** MERGE: the parser makes none yet; the passes name it among the statements that change data. */
public abstract class MergeStatement extends SqlStatement {

	protected MergeStatement() {
		super(null);
	}
}
