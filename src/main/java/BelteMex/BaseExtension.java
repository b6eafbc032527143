package BelteMex;

/** An X.509 Extension (OID, critical flag, value octets); kinds without a decoder of their own use ExtensionStub. */
class BaseExtension extends TaggedEntry {
}
