/*
 * Returns an empty, immutable list of payloads for a command that gets no reply.
 */
package BelteMex;

import java.util.List;

/** No reply (COM_STMT_CLOSE). */
class EmptyResult extends ServerResponse {

	@Override
	List<byte[]> payloads() {
		return List.of();
	}
}
