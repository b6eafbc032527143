package BelteMex;

/** Events of KeyStoreWrapper: messages and progress. */
public interface KeyStoreListener extends ErrorListener {
	void onMessage(int level, String text);

	void onProgress(long position, int percentage);

	@Override
	default void report(int level, String text) {
		onMessage(level, text);
	}

	@Override
	default void report(long position, int percentage) {
		onProgress(position, percentage);
	}
}
