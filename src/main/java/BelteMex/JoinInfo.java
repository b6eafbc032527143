package BelteMex;

public interface JoinInfo {

	/** The path column the join belongs to; the parser makes none. */
	default ColumnRef getColumn() {
		return null;
	}

	JoinType getJoinType();

	Condition getCondition();

	TableReference getTargetTable();

	String getTargetAlias();
}
