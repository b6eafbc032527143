/*
 * A component whose one required operation is setting its address.
 */
package BelteMex;

public interface BaseComponent {
	void setAddress(String address);
}
