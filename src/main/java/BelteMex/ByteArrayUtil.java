/*
 * Reaches all of ByteArrays' static helpers and constants under another class name.
 */
package BelteMex;

public class ByteArrayUtil extends ByteArrays {
}
