package BelteMex;

import java.io.ByteArrayOutputStream;

/** A growable byte buffer. */
public class ByteOutputBuffer extends ByteArrayOutputStream {

	public void appendByte(byte value) {
		write(value);
	}

	public void appendBytes(byte[] bytes, int length) {
		write(bytes, 0, length);
	}

	public void clear() {
		reset();
	}

	/** The bytes written so far; the buffer is empty afterwards. */
	public byte[] takeBytes() {
		byte[] bytes = toByteArray();
		reset();
		return bytes;
	}
}
