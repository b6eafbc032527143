package BelteMex;

/** What CertificateStore reports its events to (KeyStoreWrapper). */
public interface EventSink extends KeyStoreListener {
}
