/*
 * A public ByteArrays subclass that declares nothing of its own.
 */
package BelteMex;

public class Defaults extends ByteArrays {
}
