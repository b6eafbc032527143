/*
 * Encodes an UpdateCount as a single OK packet payload. The autocommit status flag is always set,
 * and the more-results flag is set only when the constructor asks for it. The info text is encoded
 * in the session's charset.
 */
package BelteMex;

import java.util.List;

/** An OK packet. */
final class UpdateCountResponse extends ServerResponse {

	/** Status flags: autocommit, more results. */
	static final int SERVER_STATUS_AUTOCOMMIT = 2, SERVER_MORE_RESULTS_EXISTS = 8;

	private final WireSession session;
	private final UpdateCount count;
	private final boolean moreResults;

	UpdateCountResponse(WireSession session, UpdateCount count, boolean moreResults) {
		this.session = session;
		this.count = count;
		this.moreResults = moreResults;
	}

	@Override
	List<byte[]> payloads() {
		PacketWriter out = new PacketWriter();
		// The layout is a 0 header byte, then the length-encoded affected rows (a negative count
		// is clamped to 0) and last insert id, a two-byte status, a two-byte warning count and the
		// info bytes. With moreResults the status is 2 | 8 = 10.
		out.writeInt(0, 1).writeLengthEncoded(Math.max(count.affectedRows, 0)).writeLengthEncoded(count.lastInsertId)
				.writeInt(SERVER_STATUS_AUTOCOMMIT | (moreResults ? SERVER_MORE_RESULTS_EXISTS : 0), 2)
				.writeInt(count.warnings, 2).writeBytes(count.info.getBytes(session.getCharset()));
		return List.of(out.toByteArray());
	}
}
