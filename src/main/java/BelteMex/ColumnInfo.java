package BelteMex;

/** A column as the metadata lists it. */
public interface ColumnInfo {

	String getName();

	/** Its java.sql.Types type. */
	int getDataType();

	String getTypeName();

	String getAttribute(String name);
}
