package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** INSERT INTO table [(columns)] VALUES (...), ... | query. */
public class InsertStatement extends SqlStatement implements InsertQuery {

	final List<String> columns = new ArrayList<String>();
	final NodeList<NodeList<SqlExpression>> rows = new NodeList<NodeList<SqlExpression>>();
	QueryExpression query;

	InsertStatement(SqlParser parser) throws Exception {
		super(null);
		parser.expect("INSERT");
		parser.expect("INTO");
		target = parser.parseQualifiedName().toReference();
		tableName = target.getName();
		if (parser.current().matches("(")) {
			columns.addAll(parser.parseNameList());
		}
		if (parser.accept("VALUES")) {
			do {
				parser.expect("(");
				rows.add(parser.parseExpressionList());
				parser.expect(")");
			} while (parser.accept(","));
		} else {
			query = parser.parseQuery();
		}
	}

	@Override
	public java.util.List<SelectExpression> getSelectItems() {
		return new NodeList<SelectExpression>();
	}

	@Override
	public Condition getWhere() {
		return null;
	}

	@Override
	public void write(SqlWriter writer) {
		writer.write("INSERT INTO ").write(target.getQualifiedName());
		for (int i = 0; i < columns.size(); i++) {
			writer.write(i == 0 ? " (" : ", ").write(SqlWriter.quote(columns.get(i))).write(i == columns.size() - 1 ? ")" : "");
		}
		for (int i = 0; i < rows.size(); i++) {
			writer.write(i == 0 ? " VALUES (" : ", (").write(rows.get(i)).write(")");
		}
		writer.write(query == null ? "" : " " + query);
	}
}
