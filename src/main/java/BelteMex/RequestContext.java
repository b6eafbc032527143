package BelteMex;

/** The connection a request is served for; current() is the one of this thread's request. */
public interface RequestContext extends ConnectionContext {

	ThreadLocal<RequestContext> CURRENT = new ThreadLocal<RequestContext>();

	static RequestContext current() {
		return CURRENT.get();
	}

	/** The input parameters of a stored procedure. */
	default java.util.ArrayList<ParameterInfo> getParameters(String catalog, String schema, String procedure) throws CatalogException {
		return ProviderOperationCaller.getParameters(procedure);
	}

	/** The connection that holds the #TEMP tables. */
	default RequestContext getConnection() {
		return this;
	}
}
