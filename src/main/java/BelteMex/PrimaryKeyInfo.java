package BelteMex;

/** A column of a table's primary key. */
public class PrimaryKeyInfo {

	public final String table;
	public final String column;
	/** The column's place in the key, from 1. */
	public final int sequence;

	public PrimaryKeyInfo(String table, String column, int sequence) {
		this.table = table;
		this.column = column;
		this.sequence = sequence;
	}
}
