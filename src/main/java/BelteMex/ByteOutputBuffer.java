package BelteMex;

import java.io.ByteArrayOutputStream;

/** A growable byte buffer. */
public class ByteOutputBuffer extends ByteArrayOutputStream {

	/** Returns the bytes written so far and empties the buffer. */
	public byte[] takeBytes() {
		byte[] bytes = toByteArray();
		reset();
		return bytes;
	}
}
