/*
 * Routes ErrorListener's two report overloads to onError and onProgress, so implementers receive
 * errors and progress through those two methods.
 */
package BelteMex;

/** Events of BlockCipher: errors and progress. */
public interface CipherListener extends ErrorListener {
	void onError(int code, String message);

	void onProgress(long bytes, int percent);

	@Override
	default void report(int code, String message) {
		onError(code, message);
	}

	@Override
	default void report(long bytes, int percent) {
		onProgress(bytes, percent);
	}
}
