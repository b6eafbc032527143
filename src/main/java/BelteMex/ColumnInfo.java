package BelteMex;

public interface ColumnInfo {

	String getName();
}
