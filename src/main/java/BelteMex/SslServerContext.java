package BelteMex;

import java.util.Arrays;

/**
 * The server side of one client's TLS: the key the server's settings name, and the decrypted bytes
 * delivered for the session to read.
 */
final class SslServerContext {

	private final Object[] certificateInfo;
	public final ServerMonitor monitor;
	private byte[] delivered = new byte[0];
	private int position;

	/** certificateInfo: key store type (0 PKCS12, 1 JKS), file, password, alias. */
	SslServerContext(Object[] certificateInfo, ServerMonitor monitor) {
		this.certificateInfo = certificateInfo;
		this.monitor = monitor;
	}

	Object[] getCertificateInfo() {
		return certificateInfo;
	}

	/** The JDK's defaults. */
	String[] getProtocols() {
		return null;
	}

	String[] getCipherSuites() {
		return null;
	}

	void deliver(String host, byte[] data, int offset, int length) {
		byte[] joined = Arrays.copyOfRange(delivered, position, delivered.length + length);
		System.arraycopy(data, offset, joined, delivered.length - position, length);
		delivered = joined;
		position = 0;
	}

	/** The next delivered byte, or -1 when all are read. */
	int read() {
		return position < delivered.length ? delivered[position++] & 0xff : -1;
	}

	void reportError(String host, int code, String message) {
		monitor.trace(1, host, "TLS error " + code + ": " + message);
	}

	void log(String host, String message) {
		monitor.trace(3, host, message);
	}
}
