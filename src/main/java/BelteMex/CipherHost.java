package BelteMex;

/** What CipherEngine reports its events to (BlockCipher). */
public interface CipherHost extends CipherListener {
}
