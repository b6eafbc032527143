package BelteMex;

/** An item of a select list. */
public interface SelectColumnItem {

	String getName();
}
