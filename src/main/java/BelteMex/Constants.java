/*
 * Like CommonConstants, an empty subclass of ByteArrays.
 */
package BelteMex;

public class Constants extends ByteArrays {
}
