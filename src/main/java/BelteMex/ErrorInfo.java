/*
 * Describes an error by its component, status, message, severity and named properties, and the
 * fields cannot be reassigned after construction. Builder collects these values through chained
 * setters. It starts from the CORE component, status and severity 0, and an empty property table.
 * from seeds a builder from a CatalogException: the message is always copied, and the other values
 * only when the exception carries an ErrorInfo.
 */
package BelteMex;

import java.text.MessageFormat;
import java.util.Hashtable;

/** What is known of an error: its component, status or code, message, severity and named properties. */
public class ErrorInfo {

	final ComponentType category;
	final int status;
	final String message;
	final int severity;
	final Hashtable<String, String> properties;

	public ErrorInfo(ComponentType category, int status, String message) {
		// The public constructor sets severity to 0 and gives the error an empty property table.
		this(category, status, message, 0, new Hashtable<String, String>());
	}

	private ErrorInfo(ComponentType category, int status, String message, int severity, Hashtable<String, String> properties) {
		this.category = category;
		this.status = status;
		this.message = message;
		this.severity = severity;
		this.properties = properties;
	}

	/** A builder holding what the error knows. */
	public static Builder from(CatalogException error) {
		Builder builder = new Builder().message(error.getMessage());
		if (error.info != null) {
			// putAll copies the source's properties into the builder's own table, so later puts on
			// the builder leave the source's table untouched.
			builder.category(error.info.category).status(error.info.status).severity(error.info.severity).properties.putAll(error.info.properties);
		}
		return builder;
	}

	public static class Builder {

		private ComponentType category = ComponentType.CORE;
		private int status;
		private String message;
		private int severity;
		private final Hashtable<String, String> properties = new Hashtable<String, String>();

		public Builder category(ComponentType category) {
			this.category = category;
			return this;
		}

		public Builder component(ComponentType component) {
			return category(component);
		}

		public Builder status(int status) {
			this.status = status;
			return this;
		}

		public Builder severity(int severity) {
			this.severity = severity;
			return this;
		}

		public Builder message(String message) {
			this.message = message;
			return this;
		}

		public Builder message(String pattern, Object[] arguments) {
			return message(MessageFormat.format(pattern, arguments));
		}

		public Builder property(String name, String value) {
			properties.put(name, value);
			return this;
		}

		/** The properties, to put one and go on building. */
		public Properties properties() {
			// Each call makes a new view bound to this builder, and put returns the builder so the
			// chain can go on.
			return new Properties();
		}

		public ErrorInfo build() {
			// The built ErrorInfo shares this builder's property table; it does not get a copy.
			return new ErrorInfo(category, status, message, severity, properties);
		}

		public class Properties {
			public Builder put(String name, String value) {
				return property(name, value);
			}
		}
	}
}
