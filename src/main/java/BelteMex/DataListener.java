/*
 * DataEvents under another name; it declares nothing more.
 */
package BelteMex;

public interface DataListener extends DataEvents {
}
