package BelteMex;

/** Shared byte arrays and byte helpers. */
public class ByteArrays {

	public static final byte[] DEFAULT_BUFFER = new byte[8192];
}
