package BelteMex;

/**
 * Stand-in for the database session engine DelegatingListener drives: the settings of a session and the commands given to it,
 * of which it runs none; a refusal raises onError.
 */
public class Session extends ComponentBase {
	public Session(SessionHandler events, Object owner) {
		super("Session", owner, (message, code) -> events.onError("Session", "", message, code, ""));
	}

	public void setReadOnly(boolean value) {
		set("ReadOnly", value);
	}

	public void setIsolationLevel(int value) {
		set("IsolationLevel", value);
	}

	public void setCatalog(String value) {
		set("Catalog", value);
	}

	public void setQueryTimeout(int value) {
		set("QueryTimeout", value);
	}

	public void setMaxRows(int value) {
		set("MaxRows", value);
	}

	public void setAutoCommit(boolean value) {
		set("AutoCommit", value);
	}

	public void setHoldability(int value) {
		set("Holdability", value);
	}

	public void setFetchSize(int value) {
		set("FetchSize", value);
	}

	public void setMaxFieldSize(int value) {
		set("MaxFieldSize", value);
	}

	public void setRetryCount(int value) {
		set("RetryCount", value);
	}

	public void setLoginTimeout(int value) {
		set("LoginTimeout", value);
	}

	/** Commands are kept in order; the session runs nothing itself. */
	public void execute(Command command) {
		addEntry(command);
	}
}
