/*
 * Two helpers: a system property with a fallback, and a name matched to a key ignoring case.
 */
package BelteMex;

final class CoreUtil {

	static String getSystemProperty(String name, String defaultValue) {
		return System.getProperty(name, defaultValue);
	}

	static boolean matches(String name, String key) {
		return name.equalsIgnoreCase(key);
	}
}
