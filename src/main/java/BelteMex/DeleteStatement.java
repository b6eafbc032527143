/*
 * Parses DELETE FROM table [WHERE condition] in the constructor and writes the same shape back.
 */
package BelteMex;

/** DELETE FROM table [WHERE condition]. */
public class DeleteStatement extends SqlStatement implements DeleteQuery {

	Condition where;

	DeleteStatement(SqlTokenizer tokenizer, SqlDialectParser dialect) throws Exception {
		super(null);
		SqlParser parser = (SqlParser) tokenizer;
		parser.expect("DELETE");
		parser.expect("FROM");
		// target and tableName are inherited fields, both set from the parsed table reference.
		target = parser.parseTableReference();
		tableName = target.getName();
		if (parser.accept("WHERE")) {
			where = parser.parseCondition();
		}
	}

	@Override
	public java.util.List<SelectExpression> getSelectItems() {
		// A DELETE selects no columns, so callers get a new empty list rather than null.
		return new NodeList<SelectExpression>();
	}

	@Override
	public Condition getWhere() {
		return where;
	}

	@Override
	public void write(SqlWriter writer) {
		// The WHERE clause comes from the condition's toString and is left out when no condition
		// was parsed.
		writer.write("DELETE FROM ").write(target).write(where == null ? "" : " WHERE " + where);
	}
}
