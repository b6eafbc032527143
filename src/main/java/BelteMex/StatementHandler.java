/*
 * Subclasses turn a ClientRequest into a ServerResponse in handle and reach a database's
 * ClientSession through getExecutor, which asks the shared WireSession.
 */
package BelteMex;

/** Handles one kind of client command. */
abstract class StatementHandler {

	protected final WireSession session;
	protected final ServerMonitor monitor;

	StatementHandler(WireSession session, ServerMonitor monitor) {
		this.session = session;
		this.monitor = monitor;
	}

	protected ClientSession getExecutor(String database) {
		return session.getExecutor(database);
	}

	public abstract ServerResponse handle(ClientRequest request) throws Exception;
}
