package BelteMex;

public interface ColumnList<T> extends java.util.List<T> {
}
