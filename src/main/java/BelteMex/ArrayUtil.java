/*
 * A public subclass of ByteArrays with no members of its own.
 */
package BelteMex;

public class ArrayUtil extends ByteArrays {
}
