package BelteMex;

/** A parsed statement of a provider connection, with its parameter values. */
public class PreparedStatementHandle {

	final SqlStatement statement;
	final Object[] parameters;

	PreparedStatementHandle(SqlStatement statement, Object[] parameters) {
		this.statement = statement;
		this.parameters = parameters;
	}
}
