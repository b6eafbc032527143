package BelteMex;

/** The joins a path column takes, from the outermost in. */
final class JoinCollector {

	private JoinCollector() {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void collectJoins(SqlList joins, ColumnRef column) {
		if (column != null && column.hasJoin()) {
			joins.add(column.getJoin());
			collectJoins(joins, column.getJoin().getColumn());
		}
	}
}
