package BelteMex;

public interface JsonParseEvents {
	default void onStartDocument() {
	}

	void onStartElement(String name);

	void onCharacters(String text);

	default void onIgnorableWhitespace(String text) {
	}

	void onEndElement(String type);

	default void onEndDocument() {
	}

	default void onError(int code, String message) {
	}

	default void onWarning(String message) {
	}
}
