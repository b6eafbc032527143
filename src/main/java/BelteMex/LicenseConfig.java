package BelteMex;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.EnumMap;
import java.util.Locale;

/**
 * Licence values from the command line, each SETTING=value (e.g. NAME=Ann, PRODUCT_KEY=...) or a bare
 * TRIAL. Its main runs the console activation.
 */
public class LicenseConfig {
	private final EnumMap<LicenseSetting, String> values = new EnumMap<>(LicenseSetting.class);

	public LicenseConfig(String... args) {
		for (String arg : args) {
			int eq = arg.indexOf('=');
			String name = eq < 0 ? arg : arg.substring(0, eq);
			values.put(LicenseSetting.valueOf(name.toUpperCase(Locale.ROOT)), eq < 0 ? "" : arg.substring(eq + 1));
		}
	}

	public boolean has(LicenseSetting setting) {
		return values.containsKey(setting);
	}

	public String get(LicenseSetting setting) {
		return values.get(setting);
	}

	/** Prompts on the console for what args leave out; -Dlicense.server=http://host:port sends the licence request there. */
	public static void main(String[] args) {
		String server = System.getProperty("license.server");
		if (server != null) {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL(server + url.getFile()).openConnection();
				}
			});
		}
		LicenseActivator activator = new LicenseActivator();
		activator.setInput(new InputStreamReader(System.in));
		activator.activate(new LicenseConfig(args));
	}
}
