/*
 * A ServerMonitor whose default log passes level, session and message unchanged to trace.
 */
package BelteMex;

interface HandlerConfig extends ServerMonitor {

	default void log(int level, String session, String message) {
		trace(level, session, message);
	}
}
