package BelteMex;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Logs the provider's messages at a verbosity level (1 errors, 2 info, 3 and up detail) to java.util.logging. */
public class ProviderLogger {

	private static final Logger LOG = Logger.getLogger("BelteMex");
	private final int verbosity;

	public ProviderLogger(int verbosity) {
		this.verbosity = verbosity;
	}

	public void log(int level, Object message, Exception error) {
		if (level <= verbosity) {
			LOG.log(level == 1 ? Level.WARNING : Level.FINE, String.valueOf(message), error);
		}
	}
}
