package BelteMex;

/** A kind of table the metadata lists: TABLE or VIEW. */
public class TableTypeInfo {

	public final String type;

	public TableTypeInfo(String type) {
		this.type = type;
	}
}
