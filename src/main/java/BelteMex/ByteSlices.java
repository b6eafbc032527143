/*
 * A second name for ByteArrays; its static helpers and shared arrays are inherited unchanged.
 */
package BelteMex;

public class ByteSlices extends ByteArrays {
}
