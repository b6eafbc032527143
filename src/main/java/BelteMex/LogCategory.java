package BelteMex;

/** What a log message is about. */
enum LogCategory {
	SCHEMA_CACHE
}
