package BelteMex;

import java.nio.charset.Charset;

/** A client's session on the MySQL-protocol server, as handlers and write commands see it. */
interface WireSession extends DbSession {

	String getSessionName();

	default String getName() {
		return getSessionName();
	}

	/** The character set of the client's text. */
	Charset getCharset();

	/** The character set number the client named in its handshake (TextDecoder reads text by it). */
	int getFlags();

	/** The capability flags packets are built for (the client's). */
	int getCapabilities();

	/** The character set number sent with result columns. */
	int getOptions();

	OutputSink getOutput();

	/** Runs statements on the client's driver connection; the server has one database. */
	ClientSession getExecutor(String database);
}
