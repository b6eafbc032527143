package BelteMex;

/** Static string helpers; StringUtil, TextUtil, Strings and XmlText are its other names. */
public class StringHelper {

	public static final String NEWLINE = "\n";

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static byte[] toBytes(String text, String encoding) {
		return ByteArrays.toBytes(text, encoding);
	}
}
