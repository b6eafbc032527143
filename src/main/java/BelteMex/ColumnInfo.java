package BelteMex;

public interface ColumnInfo {

	String getName();

	String getAttribute(String name);

	String getTypeName();
}
