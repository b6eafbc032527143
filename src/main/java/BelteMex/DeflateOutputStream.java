package BelteMex;

import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/** Raw deflate (no zlib header); flush() ends the output so far with an empty stored block, 00 00 FF FF. */
class DeflateOutputStream extends DeflaterOutputStream {

	DeflateOutputStream(ByteOutputBuffer out) {
		super(out, new Deflater(Deflater.DEFAULT_COMPRESSION, true), true);
	}

	@Override
	public void close() throws IOException {
		try {
			super.close();
		} finally {
			def.end();
		}
	}
}
