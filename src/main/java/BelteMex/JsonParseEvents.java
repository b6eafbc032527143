package BelteMex;

public interface JsonParseEvents {
	void onStartDocument();

	void onStartElement(String name);

	void onCharacters(String text);

	void onIgnorableWhitespace(String text);

	void onEndElement(String type);

	void onEndDocument();

	void onError(int code, String message);

	void onWarning(String message);
}
