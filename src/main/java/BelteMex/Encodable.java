/*
 * A BerElement with no added members; DigestAlgorithmIdentifier builds on it.
 */
package BelteMex;

class Encodable extends BerElement {
}
