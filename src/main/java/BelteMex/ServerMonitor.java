package BelteMex;

/** Where the server traces what it does: level 1 errors, 2 commands, 3 details. */
interface ServerMonitor {

	void trace(int level, String session, String message);

	default void onReceived(String host, byte[] data, int offset, int length) {
		trace(3, host, length + " bytes received");
	}
}
