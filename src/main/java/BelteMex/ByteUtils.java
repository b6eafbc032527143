/*
 * ByteArrays under another name; CipherEngine calls toBytes(text, encoding) through it.
 */
package BelteMex;

public class ByteUtils extends ByteArrays {
}
