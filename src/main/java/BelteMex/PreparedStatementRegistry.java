package BelteMex;

import java.util.HashMap;
import java.util.Map;

/** A session's prepared statements by id; a statement command submitted to it (COM_STMT_CLOSE) drops its statement. */
final class PreparedStatementRegistry implements RequestSink, StatementCache {

	private final Map<Long, PreparedStatementInfo> statements = new HashMap<Long, PreparedStatementInfo>();
	private long lastId;

	long add(PreparedStatementInfo statement) {
		statements.put(++lastId, statement);
		return lastId;
	}

	PreparedStatementInfo find(long id) {
		return statements.get(id);
	}

	@Override
	public void submit(ClientRequest command) {
		statements.remove(command.getStatementId());
	}
}
