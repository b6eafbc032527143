package BelteMex;

/** Key parameters handed to CryptoCodec.setKeyParams; no caller sets any. */
public class KeyParameters {
}
