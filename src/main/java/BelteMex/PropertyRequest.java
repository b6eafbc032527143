/*
 * Wraps one property get or set and parses its value as a string, boolean, int or long, turning
 * any value that fails to parse into the engine's refusal.
 */
package BelteMex;

/** One config(...) call: a get when value is null, else a set. Bad values are refused by the engine. */
public class PropertyRequest {
	final ComponentBase engine;
	final String name;
	final String value;

	PropertyRequest(ComponentBase engine, String name, String value) {
		this.engine = engine;
		this.name = name;
		this.value = value;
	}

	public boolean hasName(String other) {
		// Names match ignoring case.
		return name.equalsIgnoreCase(other);
	}

	public boolean isGet() {
		return value == null;
	}

	public String getString() {
		return value;
	}

	public boolean getBoolean() {
		// Only true or false in any case, with surrounding blanks ignored; "yes" or "1" is
		// refused.
		if (!value.trim().equalsIgnoreCase("true") && !value.trim().equalsIgnoreCase("false")) {
			throw invalid();
		}
		return Boolean.parseBoolean(value.trim());
	}

	public int getInt() {
		// Range-checked as a long first, so 3000000000 is refused instead of wrapping to a
		// negative int.
		return (int) getLong(Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public long getLong() {
		return getLong(Long.MIN_VALUE, Long.MAX_VALUE);
	}

	private long getLong(long min, long max) {
		try {
			// Meant for sets: value must be non-null here.
			long n = Long.parseLong(value.trim());
			if (n >= min && n <= max) {
				return n;
			}
		} catch (NumberFormatException e) {
		}
		// Reached both for text that does not parse and for a number outside the range.
		throw invalid();
	}

	private DatabaseException invalid() {
		// Code 2 with the property name and raw value; callers throw what refuse returns.
		return engine.refuse(2, "Invalid value for " + name + ": " + value);
	}
}
