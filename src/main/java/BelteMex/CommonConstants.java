/*
 * An empty subclass of ByteArrays, giving its inherited members another name.
 */
package BelteMex;

public class CommonConstants extends ByteArrays {
}
