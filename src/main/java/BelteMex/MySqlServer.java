package BelteMex;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The MySQL-protocol server over the driver. Settings (main's name=value arguments): url, the
 * jdbc:saparibasource: URL each client's statements run on; user and password, the one login
 * (password may be a stored SHA1SHA1:* hash); port (3306); host (127.0.0.1); database, the name
 * clients see (SAPAribaSource); keystore (a PKCS12 file, .jks: JKS), keystorepassword and keyalias:
 * the key for clients that ask for TLS; trace, what goes to standard error (0 none, 1 errors, 2
 * commands, 3 details; default 1).
 */
public final class MySqlServer implements HandlerConfig, Closeable {

	static final String VERSION = "8.0.30-BelteMex";

	final String url;
	final String user;
	final String passwordHash;
	final String database;
	private final Properties settings;
	private final int traceLevel;
	private final ServerSocket listener;
	private final AtomicInteger sessions = new AtomicInteger();

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		for (String arg : args) {
			settings.setProperty(arg.substring(0, arg.indexOf('=')).toLowerCase(), arg.substring(arg.indexOf('=') + 1));
		}
		MySqlServer server = new MySqlServer(settings);
		System.out.println("Listening on " + server.listener.getLocalSocketAddress());
		server.run();
	}

	MySqlServer(Properties settings) throws Exception {
		this.settings = settings;
		url = settings.getProperty("url");
		if (url == null) {
			throw new IllegalArgumentException("The setting url (a jdbc:saparibasource: URL) is required.");
		}
		user = settings.getProperty("user", "root");
		String password = settings.getProperty("password", "");
		passwordHash = password.isEmpty() ? "" : new PasswordHasher((byte[]) null).hashPassword(password);
		database = settings.getProperty("database", "SAPAribaSource");
		traceLevel = Integer.parseInt(settings.getProperty("trace", "1"));
		listener = new ServerSocket(Integer.parseInt(settings.getProperty("port", "3306")), 50,
				InetAddress.getByName(settings.getProperty("host", "127.0.0.1")));
	}

	/** Accepts clients until closed, each in its own thread. */
	void run() {
		while (!listener.isClosed()) {
			try {
				Socket client = listener.accept();
				Thread thread = new Thread(new ClientSession(this, client, sessions.incrementAndGet()));
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!listener.isClosed()) {
					trace(1, "server", e.toString());
				}
			}
		}
	}

	int getPort() {
		return listener.getLocalPort();
	}

	/** For SslServerContext: key store type, file, password, alias; null without a key store. */
	Object[] certificate() {
		String file = settings.getProperty("keystore");
		return file == null ? null
				: new Object[] { file.endsWith(".jks") ? 1 : 0, file, settings.getProperty("keystorepassword"), settings.getProperty("keyalias") };
	}

	@Override
	public void trace(int level, String session, String message) {
		if (level <= traceLevel) {
			System.err.println(session + ": " + message);
		}
	}

	@Override
	public void close() throws IOException {
		listener.close();
	}
}
