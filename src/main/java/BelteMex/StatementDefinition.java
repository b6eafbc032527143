package BelteMex;

/** SQL text with its parameter values, as a statement is prepared. */
public class StatementDefinition {

	final String sql;
	final Object[] parameters;

	public StatementDefinition(String sql, Object[] parameters, Object options, Object context) {
		this.sql = sql;
		this.parameters = parameters;
	}
}
