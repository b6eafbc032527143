package BelteMex;

/** Writes a statement as SQL; subclasses change how a kind of statement reads. */
abstract class StatementFormatter {

	protected SqlStatement statement;

	public void visit(SqlStatement statement) {
		this.statement = statement;
	}

	public String getResult() {
		return toSql();
	}

	public String toSql() {
		return statement.toString();
	}
}
