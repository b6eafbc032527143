/*
 * Callbacks a session engine raises: entries with path and level, properties, headers, elements
 * with attributes and text, listing records, status and completion. A SessionComponent built with
 * a SessionEvents target reports a refused setting through onError(code, message).
 */
package BelteMex;

public interface SessionEvents {
	void onEntryStart(String name, String path, int level, String info);

	void onProperty(String name, String value, String type);

	void onComplete();

	void onEntryEnd(String name, String path, int level, String info);

	void onError(int code, String message);

	void onHeader(String name, String value);

	void onElementStart(String namespace, String element, String qualifiedName, String attributes);

	void onAttribute(String namespace, String name, String value);

	void onText(String namespace, String element, String text);

	void onStatus(String message);

	void onElementEnd(String namespace, String element, String qualifiedName, String text);

	void onRecord(int index, String name, int type, String owner, String group, String date, String path, int size);
}
