package BelteMex;

/** A column as the normalization sees it; the parser makes no path columns and no column joins. */
public interface ColumnRef extends ColumnExpression {

	static ColumnReferenceBuilder builder(String catalog, TableReference table, String name) {
		return new ColumnReferenceBuilder().table(table).name(name);
	}

	default boolean isPath() {
		return false;
	}

	default ColumnRef getParent() {
		return null;
	}

	default boolean hasJoin() {
		return getJoin() != null;
	}

	default JoinInfo getJoin() {
		return null;
	}

	default String getCatalog() {
		return null;
	}

	default int getSize() {
		return 0;
	}

	default SqlExpression getExpression() {
		return null;
	}

	default Object getOrigin() {
		return null;
	}
}
