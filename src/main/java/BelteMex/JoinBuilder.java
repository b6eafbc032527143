package BelteMex;

/** Attaches a join to a column; the parser makes no column joins, so a column keeps its form. */
final class JoinBuilder {

	private JoinBuilder() {
	}

	static ColumnRef attach(ColumnRef column, ColumnRef joined, JoinType type, Condition condition, TableReference table, String alias) {
		return column;
	}
}
