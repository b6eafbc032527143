package BelteMex;

import java.util.List;

/** A reply to a command: the payloads of its packets, in order. */
abstract class ServerResponse implements HandlerResult {

	abstract List<byte[]> payloads() throws Exception;
}
