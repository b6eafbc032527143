package BelteMex;

/** A command of the provider: a CALL of a stored procedure with the values of its ? markers. */
public interface ProviderCommand {

	QueryResult execute(ProcedureCallStatement call, Object[] values) throws Exception;
}
