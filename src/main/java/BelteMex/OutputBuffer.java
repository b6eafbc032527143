/*
 * A public subtype of ByteOutputBuffer that adds no members.
 */
package BelteMex;

public class OutputBuffer extends ByteOutputBuffer {
}
