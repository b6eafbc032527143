package BelteMex;

/** How a JSON body value is written. */
public class JsonValueType {
	public static final int DEFAULT = 0;
	public static final int STRING = 1;
	public static final int NUMBER = 2;
	public static final int BOOLEAN = 3;
	public static final int ARRAY = 4;
}
