package BelteMex;

/** A stored procedure's handler; each implements the one method for its kind of procedure. */
public interface OperationHandler {

	/** A REST procedure: sends the request its parameters make. */
	default void initialize(RequestContext request, OperationCommand command, OperationExpression expression) throws CatalogException {
	}

	/** The OAuth procedures: gets or refreshes the access token. */
	default void refreshOAuthToken(ConnectionSettings settings, StatementNode node, OperationChain chain) throws CatalogException {
	}
}
