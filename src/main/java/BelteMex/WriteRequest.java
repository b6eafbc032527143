package BelteMex;

/** A packet payload and its sequence id. */
final class WriteRequest {

	private final int id;
	private final byte[] chunk;

	WriteRequest(int id, byte[] chunk) {
		this.id = id;
		this.chunk = chunk;
	}

	int getId() {
		return id;
	}

	byte[] getChunk() {
		return chunk;
	}
}
