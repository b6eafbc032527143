package BelteMex;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/** The clock of this machine. */
final class SystemClock {

	private static final SystemClock instance = new SystemClock();

	static SystemClock getInstance() {
		return instance;
	}

	/** The date and time in UTC, as a timestamp of those fields. */
	Object utcNow() {
		return java.sql.Timestamp.valueOf(LocalDateTime.now(ZoneOffset.UTC));
	}
}
