package BelteMex;

/** An item of a select list: its name, alias, table and type. */
public interface NamedExpression extends SqlExpression {

	default String getAlias() {
		return null;
	}

	default boolean hasAlias() {
		return getAlias() != null;
	}

	default TableReference getTable() {
		return null;
	}

	default int getDataType() {
		return java.sql.Types.VARCHAR;
	}
}
