/*
 * Renders an exception's full printed stack trace, causes included, as text.
 */
package BelteMex;

import java.io.PrintWriter;
import java.io.StringWriter;

final class StackTraces {

	static String toString(Exception error) {
		StringWriter text = new StringWriter();
		error.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
