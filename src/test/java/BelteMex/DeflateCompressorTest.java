/*
 * Checks that DeflateCompressor produces one raw deflate stream across calls. A non-final call
 * ends with a sync flush, which lets an inflater decode everything written so far, and the final
 * call finishes the stream.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;
import org.junit.jupiter.api.Test;

class DeflateCompressorTest {

	@Test
	void chunksInflateBackAsOneRawStream() throws Exception {
		byte[] first = "first chunk, first chunk, first chunk".getBytes(StandardCharsets.US_ASCII);
		byte[] last = "and the last one".getBytes(StandardCharsets.US_ASCII);
		DeflateCompressor compressor = new DeflateCompressor();
		byte[] flushed = compressor.compress(first, 0, first.length, false);
		// 00 00 FF FF is the empty stored block that a sync flush writes, after which the first
		// chunk can be decoded on its own.
		assertTrue(ByteArrays.endsWith(flushed, new byte[] { 0, 0, (byte) 0xFF, (byte) 0xFF }));
		byte[] closed = compressor.compress(last, 0, last.length, true);

		// nowrap true reads raw deflate, with no zlib header or checksum.
		Inflater inflater = new Inflater(true);
		inflater.setInput(flushed);
		byte[] buffer = new byte[256];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(buffer, 0, inflater.inflate(buffer));
		assertArrayEquals(first, out.toByteArray());
		inflater.setInput(closed);
		out.write(buffer, 0, inflater.inflate(buffer));
		assertTrue(inflater.finished());
		assertArrayEquals((new String(first) + new String(last)).getBytes(), out.toByteArray());
	}
}
