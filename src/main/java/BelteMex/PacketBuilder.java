package BelteMex;

/** Frames a payload as a MySQL packet: 3-byte length, sequence id, payload. */
final class PacketBuilder {

	/**
	 * The server offers no compressed protocol (CLIENT_COMPRESS), so packets are the same for every
	 * capability set; compressed must be false.
	 */
	static byte[] build(PacketWriter buffer, int capabilities, int id, byte[] chunk, boolean compressed) {
		if (compressed || chunk.length >= 0xffffff) {
			throw new IllegalArgumentException("Only uncompressed packets under 16 MB are written.");
		}
		buffer.reset();
		buffer.writeInt(chunk.length, 3).writeInt(id, 1).writeBytes(chunk);
		return buffer.toByteArray();
	}
}
