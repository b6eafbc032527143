/*
 * ByteArrays subclass that adds no members of its own.
 */
package BelteMex;

public class SharedConstants extends ByteArrays {
}
