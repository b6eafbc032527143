package BelteMex;

/** Select-list columns made from column definitions. */
final class ColumnFactory {

	private ColumnFactory() {
	}

	/** The column as a select-list item of its table; the other facets stay with its definition. */
	static SelectColumn create(String catalog, String schema, String table, String column, String type, int index, Object length,
			Object precision, Object scale, Object a, Object label, Object b, Object description, boolean c, Object d, boolean e,
			boolean f, boolean readOnly, Object attributes) {
		return new ColumnReference(column);
	}

	static String typeName(int type) {
		return SqlTypes.nameOf(type);
	}
}
