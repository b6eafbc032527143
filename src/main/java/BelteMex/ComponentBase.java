package BelteMex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.ObjIntConsumer;

/**
 * Base of the component engines: named settings read and written through config("name") and
 * config("name=value"), entries added by the wrappers, and refused settings reported through
 * fireError (to the engine's error event) before they are thrown. As the base of As4ServerSettings it is a stand-in for the
 * AS4 server engine: no AS4 message is received, so fireHeader, firePartText, firePartData and fireValidation do nothing.
 */
public abstract class ComponentBase implements BaseComponent {
	/** Set by the wrappers while they apply the defaults. */
	public boolean initializing, settingDefaults, loadingDefaults, configuring;
	protected String requestData = "", responseData = "";
	protected final String name;
	protected final Object owner;
	protected final List<ComponentSetting> entries = new ArrayList<ComponentSetting>();
	private final Map<String, Object> settings = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
	private final ObjIntConsumer<String> errors;

	protected ComponentBase(String name, Object owner, ObjIntConsumer<String> errors) {
		this.name = name;
		this.owner = owner;
		this.errors = errors;
	}

	/** For engines with no error event of their own, or that override fireError (As4ServerSettings). */
	protected ComponentBase(String name, Object events, Object owner) {
		this(name, owner, null);
	}

	/** Stores a setting; numbers are counts, sizes, codes or times, so negative ones are refused. */
	protected void set(String key, Object value) {
		if (value instanceof Number && ((Number) value).longValue() < 0) {
			throw refuse(2, "Invalid value for " + key + ": " + value);
		}
		settings.put(key, value);
	}

	protected Object get(String key) {
		return settings.get(key);
	}

	protected String text(String key) {
		Object value = settings.get(key);
		return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value == null ? "" : String.valueOf(value);
	}

	/** Reports the error to the events target and returns it for the caller to throw. */
	protected DatabaseException refuse(int code, String message) {
		fireError(code, message);
		return error(code, message);
	}

	protected DatabaseException error(int code, String message) {
		return new ComponentException(code, message);
	}

	/** "name" returns the setting's value as text; "name=value" sets it and returns "". */
	public String config(String text) {
		int eq = text.indexOf('=');
		return handleProperty(eq < 0 ? new PropertyRequest(this, text.trim(), null)
				: new PropertyRequest(this, text.substring(0, eq).trim(), text.substring(eq + 1)));
	}

	public String configure(String text) {
		return config(text);
	}

	public String query(String text) {
		return config(text);
	}

	public String processText(String text) {
		return config(text);
	}

	public String evaluate(String text) {
		return config(text);
	}

	public String getProperty(String text) {
		return config(text);
	}

	/** A set keeps the type of the setting's current value; a name never set is refused. */
	protected String handleProperty(PropertyRequest request) throws DatabaseException {
		Object current = settings.get(request.name);
		if (current == null) {
			throw refuse(1, "Unknown setting: " + request.name);
		}
		if (request.isGet()) {
			return text(request.name);
		}
		set(request.name, current instanceof Boolean ? (Object) request.getBoolean() : current instanceof Integer ? (Object) request.getInt()
				: current instanceof Long ? (Object) request.getLong() : current instanceof byte[] ? request.getString().getBytes(StandardCharsets.UTF_8)
				: request.getString());
		return "";
	}

	/** Drops the entries given so far. */
	protected void resetState() {
		entries.clear();
	}

	public void addEntry(ComponentSetting entry) {
		entries.add(entry);
	}

	public void fireError(int code, String message) {
		if (errors != null) {
			errors.accept(message, code);
		}
	}

	public void fireHeader(String name, String value) {
	}

	public void firePartText(String arguments, String output, String path, String content) {
	}

	public void firePartData(String arguments, String output, String path, byte[] content) {
	}

	public void fireValidation(String arguments, String[] output, String path, boolean[] content) {
	}

	public void applyServerName(String value) {
		set("ServerName", value);
	}

	public void setOutputMode(int value) {
		set("OutputMode", value);
	}

	public void setEnabled(boolean value) {
		set("Enabled", value);
	}

	public void setSecure(boolean value) {
		set("Secure", value);
	}

	public void setVerbose(boolean value) {
		set("Verbose", value);
	}

	public void setStrict(boolean value) {
		set("Strict", value);
	}

	public void setMode(int value) {
		set("Mode", value);
	}

	public void setLevel(int value) {
		set("Level", value);
	}

	public void setFlags(int value) {
		set("Flags", value);
	}

	public void setTimeout(int value) {
		set("Timeout", value);
	}

	public void setPort(int value) {
		set("Port", value);
	}

	public void setUser(String value) {
		set("User", value);
	}

	public void setPassword(String value) {
		set("Password", value);
	}

	public void setHost(String value) {
		set("Host", value);
	}

	public void setPath(String value) {
		set("Path", value);
	}

	public void setName(String value) {
		set("Name", value);
	}

	public void setValue(String value) {
		set("Value", value);
	}

	@Override
	public void setAddress(String value) {
		set("Address", value);
	}
}
