/*
 * Wraps a JDK SSLEngine. The setters configure it, but the engine is only created in
 * beginHandshake, so the setters must run first and processRecord or write must come after.
 * processRecord appends incoming network bytes to a carry-over buffer. It then loops, running
 * delegated tasks, wrapping handshake output and unwrapping records, until input runs out or a
 * record is incomplete. wrap is shared by write and the handshake steps and sends each record it
 * produces through the transport; SSL failures are reported to the listener with code 0 and then
 * rethrown.
 */
package BelteMex;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLException;

/**
 * TLS on the JDK's SSLEngine: processRecord takes bytes from the network, write the application's
 * bytes; records for the network go to the transport's send, decrypted bytes to the listener.
 */
final class HandshakeEngine {

	private final SslTransport transport;
	private final HandshakeListener listener;
	private boolean clientMode;
	private boolean needClientAuth;
	private String[] protocols;
	private String[] cipherSuites;
	private KeyStore keys;
	private char[] password;
	private SSLEngine engine;
	/**
	 * Network bytes that unwrap has not yet consumed; a partial record waits here between calls.
	 */
	private ByteBuffer received = ByteBuffer.allocate(0);

	HandshakeEngine(SslTransport transport, HandshakeListener listener) {
		this.transport = transport;
		this.listener = listener;
	}

	void setClientMode(boolean clientMode) {
		this.clientMode = clientMode;
	}

	void setNeedClientAuth(boolean needClientAuth) {
		this.needClientAuth = needClientAuth;
	}

	/** null: the JDK's defaults. */
	void setProtocols(String[] protocols) {
		this.protocols = protocols;
	}

	void setCipherSuites(String[] cipherSuites) {
		this.cipherSuites = cipherSuites;
	}

	/**
	 * The key and certificate from a key store file: storeType 0 PKCS12, 1 JKS; alias names the
	 * entry to use (null: the store's only key).
	 */
	void setCertificate(Integer storeType, String file, String password, String alias) {
		// Kept for beginHandshake, which gives the same password to the key manager factory; a
		// null password becomes an empty array.
		this.password = password == null ? new char[0] : password.toCharArray();
		try (InputStream in = new FileInputStream(file)) {
			keys = KeyStore.getInstance(storeType == 1 ? "JKS" : "PKCS12");
			keys.load(in, this.password);
			if (alias != null) {
				KeyStore.PasswordProtection protection = new KeyStore.PasswordProtection(this.password);
				// With an alias, only that entry is copied into a fresh in-memory PKCS12 store, so
				// the key manager sees a single key protected by the store password.
				KeyStore one = KeyStore.getInstance("PKCS12");
				one.load(null, null);
				// An alias missing from the store gives a null entry, which setEntry rejects; the
				// catch turns that into IllegalStateException.
				one.setEntry(alias, keys.getEntry(alias, protection), protection);
				keys = one;
			}
		} catch (Exception e) {
			throw new IllegalStateException("The key store " + file + " cannot be read: " + e.getMessage(), e);
		}
	}

	void beginHandshake() {
		try {
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			// With no certificate set, keys is null and the context below gets no key managers.
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			// Null trust managers and a null random source make SSLContext use the JDK's default
			// trust store and SecureRandom.
			context.init(keys == null ? null : factory.getKeyManagers(), null, null);
			engine = context.createSSLEngine();
			engine.setUseClientMode(clientMode);
			engine.setNeedClientAuth(needClientAuth);
			if (protocols != null) {
				engine.setEnabledProtocols(protocols);
			}
			if (cipherSuites != null) {
				engine.setEnabledCipherSuites(cipherSuites);
			}
			// Nothing is sent yet: handshake output leaves only when a later processRecord or
			// write reaches wrap.
			engine.beginHandshake();
		} catch (Exception e) {
			listener.onError(0, e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	void processRecord(byte[] data, int offset, int length) throws SslException {
		// Joins the leftover bytes and the new chunk and flips for reading, e.g. 3 leftover plus
		// 10 new bytes give a 13-byte buffer at position 0.
		received = ByteBuffer.allocate(received.remaining() + length).put(received).put(data, offset, length).flip();
		try {
			while (true) {
				HandshakeStatus status = engine.getHandshakeStatus();
				if (status == HandshakeStatus.NEED_TASK) {
					// Delegated tasks run on this thread before the status is read again.
					for (Runnable task; (task = engine.getDelegatedTask()) != null;) {
						task.run();
					}
				} else if (status == HandshakeStatus.NEED_WRAP) {
					// An empty source makes wrap emit handshake messages only, each sent at once.
					wrap(ByteBuffer.allocate(0));
				} else if (!received.hasRemaining()) {
					return;
				} else {
					// Sized to the session's largest plaintext, so one record's decrypted data
					// fits.
					ByteBuffer plain = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
					SSLEngineResult result = engine.unwrap(received, plain);
					if (plain.position() > 0) {
						// Only the written prefix of the backing array goes to the listener.
						listener.onApplicationData(plain.array(), 0, plain.position());
					}
					// FINISHED appears only in the result of the call that completed the
					// handshake, so onConnected fires once, from here or from wrap.
					if (result.getHandshakeStatus() == HandshakeStatus.FINISHED) {
						listener.onConnected();
					}
					if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
						listener.onDisconnected();
						return;
					}
					// An incomplete record stays in received until the next call supplies the
					// rest.
					if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
						return;
					}
				}
			}
		} catch (SSLException e) {
			listener.onError(0, e.getMessage());
			throw new SslException(e.getMessage(), e);
		}
	}

	/** Sends application data; recordType 1 (application data) is the only one the engine writes. */
	void write(byte[] data, int offset, int length, int recordType) throws SslException {
		try {
			// While a handshake is under way, the engine may emit handshake records here before
			// any application data.
			wrap(ByteBuffer.wrap(data, offset, length));
		} catch (SSLException e) {
			listener.onError(0, e.getMessage());
			throw new SslException(e.getMessage(), e);
		}
	}

	private void wrap(ByteBuffer plain) throws SSLException {
		// Loops until the source is drained, as one wrap consumes at most one record's worth of
		// plaintext; an empty source still runs once.
		do {
			ByteBuffer record = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
			SSLEngineResult result = engine.wrap(plain, record);
			if (record.position() > 0) {
				transport.send(record.array(), 0, record.position());
			}
			if (result.getHandshakeStatus() == HandshakeStatus.FINISHED) {
				listener.onConnected();
			}
		} while (plain.hasRemaining());
	}
}
