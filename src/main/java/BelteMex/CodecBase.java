package BelteMex;

/** Base of CryptoCodec. Nothing in the project subclasses or calls CryptoCodec, so it asks for nothing more. */
public abstract class CodecBase {
}
