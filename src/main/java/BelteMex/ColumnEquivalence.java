package BelteMex;

/** Two columns an inner join holds equal: a.x = b.y. */
class ColumnEquivalence {

	private final ColumnRef left;
	private final ColumnRef right;

	ColumnEquivalence(ColumnRef left, ColumnRef right) {
		this.left = left;
		this.right = right;
	}

	/** The column the given one equals: right for left, left for right; else null. */
	ColumnRef mapColumn(ColumnRef column) {
		return same(column, left) ? right : same(column, right) ? left : null;
	}

	private static boolean same(ColumnRef a, ColumnRef b) {
		return a.getName().equalsIgnoreCase(b.getName()) && a.getTable() != null && b.getTable() != null
				&& a.getTable().getName().equalsIgnoreCase(b.getTable().getName());
	}
}
