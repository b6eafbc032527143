package BelteMex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Push JSON parser: write(...) takes the text in pieces of any size and raises the events of each
 * complete token. onStartElement(name) opens the root (named by RootPath, "json" when empty), an
 * object member, or an array item, which takes the array's name: arrays add nothing to the path
 * (/json/value/name). A scalar raises onCharacters with its text; onEndElement gets "}" for an
 * object and "" for a scalar. During an event the getters describe the element it is about.
 * Lenient accepts a comma before '}' or ']' with a warning; without Strict, text after the
 * document is ignored with a warning. Prefix and Suffix are taken off once, before and after it.
 */
public class JsonStreamParser extends ComponentBase {
	public static final int OBJECT = 0, ARRAY = 1, STRING = 2, NUMBER = 3, BOOL = 4, NULL = 5;
	private static final int VALUE = 0, KEY = 1, COLON = 2, NEXT = 3, END = 4;
	private static final Pattern NUMBER_TEXT = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");
	private final JsonParseEvents events;
	private final StringBuilder input = new StringBuilder();
	private final List<JsonToken> tokens = new ArrayList<JsonToken>();
	/** The open objects and arrays; events inside the one at index mute and deeper are dropped. */
	private final List<JsonToken> open = new ArrayList<JsonToken>();
	private JsonToken current = new JsonToken("", "", NULL, "", 0, 0);
	private int pos, state = VALUE, mute = Integer.MAX_VALUE, fixesTaken;
	private boolean started, afterComma;
	private String key;

	public JsonStreamParser(JsonParseEvents events, Object owner) {
		super("JsonStreamParser", owner, (message, code) -> events.onError(code, message));
		this.events = events;
	}

	public void setPrefix(String value) {
		set("Prefix", value);
	}

	public void setSuffix(String value) {
		set("Suffix", value);
	}

	public void setRootPath(String value) {
		set("RootPath", value);
	}

	public void setNullString(String value) {
		set("NullString", value);
	}

	public void setTrimValues(boolean value) {
		set("TrimValues", value);
	}

	public void setLenient(boolean value) {
		set("Lenient", value);
	}

	public void setDateFormat(String value) {
		set("DateFormat", value);
	}

	public void setTimeFormat(String value) {
		set("TimeFormat", value);
	}

	public void setTimestampFormat(String value) {
		set("TimestampFormat", value);
	}

	public void setEncoding(String value) {
		set("Encoding", value);
	}

	public void write(char[] chars, int offset, int length) {
		if (!started) {
			started = true;
			events.onStartDocument();
		}
		input.append(chars, offset, length);
		parse(false);
	}

	/** Ends the input: a number at its very end is complete now; an unfinished document is an error. */
	public void close() {
		if (started) {
			parse(true);
			if (state != END) {
				throw syntax(pos, "unexpected end of the JSON text");
			}
		}
	}

	private void parse(boolean end) {
		while (true) {
			int from = pos;
			while (pos < input.length() && Character.isWhitespace(input.charAt(pos))) {
				pos++;
			}
			if (pos > from && open.size() < mute) {
				events.onIgnorableWhitespace(input.substring(from, pos));
			}
			String fix = fixesTaken == 0 && tokens.isEmpty() ? text("Prefix") : fixesTaken < 2 && state == END ? text("Suffix") : "";
			if (!fix.isEmpty() && input.indexOf(fix, pos) == pos) {
				pos += fix.length();
				fixesTaken = state == END ? 2 : 1;
				continue;
			}
			if (!fix.isEmpty() && !end && fix.startsWith(input.substring(pos))) {
				return;
			}
			String token = token(end);
			if (token == null) {
				return;
			}
			pos += token.length();
			accept(token, pos - token.length());
		}
	}

	/** The next complete token, or null when the input ends inside one. */
	private String token(boolean end) {
		int n = input.length(), i = pos + 1;
		if (pos >= n) {
			return null;
		}
		char c = input.charAt(pos);
		if ("{}[]:,".indexOf(c) >= 0) {
			return String.valueOf(c);
		}
		if (c == '"') {
			for (; i < n; i++) {
				if (input.charAt(i) == '\\') {
					i++;
				} else if (input.charAt(i) == '"') {
					return input.substring(pos, i + 1);
				}
			}
			return null;
		}
		while (i < n && !Character.isWhitespace(input.charAt(i)) && "{}[]:,\"".indexOf(input.charAt(i)) < 0) {
			i++;
		}
		return i < n || end ? input.substring(pos, i) : null;
	}

	private void accept(String token, int at) {
		char c = token.charAt(0);
		JsonToken top = open.isEmpty() ? null : open.get(open.size() - 1);
		if (state == END) {
			if (!Boolean.FALSE.equals(get("Strict"))) {
				throw syntax(at, "text after the end of the document");
			}
			events.onWarning("Text after the JSON document is ignored");
			pos = input.length();
		} else if (state == KEY && c == '"') {
			key = unquote(token);
			state = COLON;
		} else if (state == COLON && c == ':') {
			state = VALUE;
		} else if (state == NEXT && c == ',') {
			state = top.type == ARRAY ? VALUE : KEY;
			afterComma = true;
		} else if ((state == NEXT || state == KEY) && c == '}' && top.type == OBJECT
				|| (state == NEXT || state == VALUE) && c == ']' && top != null && top.type == ARRAY) {
			if (state != NEXT && afterComma) {
				if (!Boolean.TRUE.equals(get("Lenient"))) {
					throw syntax(at, "comma before '" + c + "'");
				}
				events.onWarning("Comma before '" + c + "' is ignored");
			}
			open.remove(open.size() - 1);
			top.end = pos;
			current = top;
			if (open.size() < mute) {
				mute = Integer.MAX_VALUE;
				if (c == '}') {
					events.onEndElement("}");
				}
			}
			valueDone();
		} else if (state == VALUE && "}]:,".indexOf(c) < 0) {
			value(token, at, top);
		} else {
			throw syntax(at, "unexpected '" + token + "'");
		}
	}

	private void value(String token, int at, JsonToken top) {
		char c = token.charAt(0);
		String name = top == null ? (text("RootPath").isEmpty() ? "json" : text("RootPath")) : top.type == ARRAY ? top.name : key;
		int type = c == '{' ? OBJECT : c == '[' ? ARRAY : c == '"' ? STRING : token.equals("true") || token.equals("false") ? BOOL
				: token.equals("null") ? NULL : NUMBER;
		if (type == NUMBER && !NUMBER_TEXT.matcher(token).matches()) {
			throw syntax(at, "unexpected '" + token + "'");
		}
		String text = type == STRING ? unquote(token) : type == NULL ? text("NullString") : type <= ARRAY ? "" : token;
		if (type == STRING && Boolean.TRUE.equals(get("TrimValues"))) {
			text = text.trim();
		}
		current = new JsonToken(name, top == null ? "/" + name : top.type == ARRAY ? top.path : top.path + "/" + name, type, text, at,
				type <= ARRAY ? -1 : pos);
		tokens.add(current);
		afterComma = false;
		boolean live = open.size() < mute;
		if (live && type != ARRAY) {
			events.onStartElement(name);
		}
		if (type <= ARRAY) {
			open.add(current);
			state = type == OBJECT ? KEY : VALUE;
			return;
		}
		if (live) {
			events.onCharacters(text);
			events.onEndElement("");
		}
		valueDone();
	}

	private void valueDone() {
		state = open.isEmpty() ? END : NEXT;
		if (state == END) {
			events.onEndDocument();
		}
	}

	private String unquote(String token) {
		StringBuilder out = new StringBuilder();
		for (int i = 1; i < token.length() - 1; i++) {
			char c = token.charAt(i);
			if (c == '\\') {
				c = token.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(token.substring(i + 1, i + 5), 16);
					i += 4;
				} else if ("bfnrt".indexOf(c) >= 0) {
					c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
				}
			}
			out.append(c);
		}
		return out.toString();
	}

	private DatabaseException syntax(int offset, String message) {
		return refuse(3, "JSON syntax error at offset " + offset + ": " + message);
	}

	/** A text starting with "/" is a path, answered with the first value found at it. */
	@Override
	public String config(String text) {
		if (!text.startsWith("/")) {
			return super.config(text);
		}
		for (JsonToken token : tokens) {
			if (token.path.equals(text)) {
				return token.value;
			}
		}
		throw refuse(4, "No value at " + text);
	}

	/** Drops the events of the rest of the innermost open object; its end is still raised. */
	public void finishObject() {
		mute = Math.min(mute, innermost(OBJECT) + 1);
	}

	public void finishArray() {
		mute = Math.min(mute, innermost(ARRAY) + 1);
	}

	private int innermost(int type) {
		for (int i = open.size() - 1; i >= 0; i--) {
			if (open.get(i).type == type) {
				return i;
			}
		}
		throw refuse(4, "No " + (type == OBJECT ? "object" : "array") + " is open");
	}

	/** True when the innermost open object has a member of this name so far. */
	public boolean hasKey(String name) {
		JsonToken object = open.get(innermost(OBJECT));
		return tokens.subList(tokens.indexOf(object), tokens.size()).stream().anyMatch(t -> t.path.equals(object.path + "/" + name));
	}

	public boolean isNameDefined(String name) {
		return tokens.stream().anyMatch(t -> t.name.equals(name));
	}

	public List<JsonToken> getTokens() {
		return tokens;
	}

	public String getCurrentName() {
		return current.name;
	}

	public int getCurrentType() {
		return current.type;
	}

	public String getStringValue() {
		return current.value;
	}

	public String getPath() {
		return current.path;
	}

	/** The offset of the current element in the text. */
	public String getLocation() {
		return String.valueOf(current.start);
	}

	public String getRawText() {
		return input.substring(current.start, current.end < 0 ? pos : current.end);
	}

	public int getIntValue() {
		return toInt(current);
	}

	public int getIntAt(int index) {
		return toInt(token(index));
	}

	public String getStringAt(int index) {
		return token(index).value;
	}

	private JsonToken token(int index) {
		if (index < 0 || index >= tokens.size()) {
			throw refuse(4, "No value at index " + index);
		}
		return tokens.get(index);
	}

	private int toInt(JsonToken token) {
		try {
			return Integer.parseInt(token.value);
		} catch (NumberFormatException e) {
			throw refuse(2, "Not an integer: " + token.value);
		}
	}
}
