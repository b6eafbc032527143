package BelteMex;

/** ParserEventAdapter's sink; as an ErrorListener, report(..) lands on reportError and reportProgress. */
public interface ParserEventSink extends ErrorListener {
	void reportError(int code, String message);

	void reportProgress(long location, int percent);

	default void report(int code, String message) {
		reportError(code, message);
	}

	default void report(long location, int percent) {
		reportProgress(location, percent);
	}
}
