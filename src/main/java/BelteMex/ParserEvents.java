package BelteMex;

/** Reader events; as an ErrorListener, report(..) lands on onError and onProgress. */
public interface ParserEvents extends ErrorListener {
	void onError(int code, String message);

	void onProgress(long location, int percent);

	default void report(int code, String message) {
		onError(code, message);
	}

	default void report(long location, int percent) {
		onProgress(location, percent);
	}
}
