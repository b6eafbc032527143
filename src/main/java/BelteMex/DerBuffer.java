/*
 * A DerWriter under another name, with no members added.
 */
package BelteMex;

public class DerBuffer extends DerWriter {
}
