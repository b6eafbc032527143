/*
 * A DerWriter with no added members; EncodableCollection collects element encodings in it.
 */
package BelteMex;

public class EncodeBuffer extends DerWriter {
}
