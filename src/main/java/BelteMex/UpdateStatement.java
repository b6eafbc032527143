/*
 * Parses UPDATE table SET ... [WHERE ...] into a target, a list of assignments and an optional
 * condition, and writes it back as SQL. The tokenizer must be a SqlParser, or the cast throws
 * ClassCastException. Each assignment is stored as an equality comparison of column and value.
 */
package BelteMex;

/** UPDATE table SET column = value, ... [WHERE condition]. */
public class UpdateStatement extends SqlStatement implements UpdateQuery {

	final NodeList<ComparisonCondition> assignments = new NodeList<ComparisonCondition>();
	Condition where;

	UpdateStatement(SqlTokenizer tokenizer, SqlDialectParser dialect) throws Exception {
		super(null);
		SqlParser parser = (SqlParser) tokenizer;
		parser.expect("UPDATE");
		target = parser.parseTableReference();
		tableName = target.getName();
		parser.expect("SET");
		// At least one assignment is required, and each comma continues the list.
		do {
			SqlExpression column = parser.parsePrimary();
			parser.expect("=");
			// The left side is parsed only as a primary, while the right side is parsed as a full
			// expression.
			assignments.add(new ComparisonCondition(column, ComparisonOperator.EQUAL, parser.parseExpression()));
		} while (parser.accept(","));
		if (parser.accept("WHERE")) {
			where = parser.parseCondition();
		}
	}

	@Override
	public java.util.List<SelectExpression> getSelectItems() {
		// An UPDATE selects nothing, and a fresh empty list is returned on each call.
		return new NodeList<SelectExpression>();
	}

	@Override
	public Condition getWhere() {
		return where;
	}

	@Override
	public void write(SqlWriter writer) {
		// Without a WHERE, nothing follows the assignments.
		writer.write("UPDATE ").write(target).write(" SET ").write(assignments).write(where == null ? "" : " WHERE " + where);
	}
}
