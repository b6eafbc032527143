package BelteMex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Text a client sends, in the character set it named in its handshake. */
final class TextDecoder {

	static String decode(byte[] data, int charsetNumber) {
		return new String(data, charset(charsetNumber));
	}

	/** latin1 (8, 47, 48) and binary (63) as ISO-8859-1; all others as UTF-8. */
	static Charset charset(int charsetNumber) {
		return charsetNumber == 8 || charsetNumber == 47 || charsetNumber == 48 || charsetNumber == 63
				? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
	}
}
