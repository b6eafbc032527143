package BelteMex;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.TimeZone;

/** A point in time read from or written to the APIs; its text is ISO 8601 in UTC. */
public class DateTimeValue extends Date {

	public DateTimeValue() {
	}

	private DateTimeValue(long millis) {
		super(millis);
	}

	/** An ISO date-time, with or without offset (UTC then), or a date. */
	public static DateTimeValue parse(String value, boolean strict, boolean utc) throws CatalogException {
		String text = value.trim().replace(' ', 'T');
		try {
			if (text.length() <= 10) {
				return new DateTimeValue(LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
			}
			if (text.endsWith("Z") || text.matches(".*[+-]\\d\\d:?\\d\\d$")) {
				return new DateTimeValue(OffsetDateTime.parse(text).toInstant().toEpochMilli());
			}
			return new DateTimeValue(LocalDateTime.parse(text).toInstant(ZoneOffset.UTC).toEpochMilli());
		} catch (java.time.DateTimeException e) {
			throw new CatalogException("Not a date and time: " + value, e);
		}
	}

	public static DateTimeValue max() {
		return new DateTimeValue(Instant.parse("9999-12-31T23:59:59.999Z").toEpochMilli());
	}

	public static DateTimeValue fromMillis(long millis, boolean local) {
		return new DateTimeValue(millis);
	}

	/** The seconds of the time, in UTC. */
	public int getSecond() {
		return (int) Math.floorMod(getTime() / 1000, 60L);
	}

	public void addSeconds(int seconds) {
		setTime(getTime() + seconds * 1000L);
	}

	public void addMilliseconds(int millis) {
		setTime(getTime() + millis);
	}

	public String format(String pattern) {
		return format(pattern, true, true, null, null);
	}

	/** The value in the pattern, in the time zone given, or UTC. */
	public String format(String pattern, boolean utc, boolean withMillis, String defaultPattern, String timeZone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern == null ? defaultPattern : pattern);
		format.setTimeZone(TimeZone.getTimeZone(utc || timeZone == null ? "UTC" : timeZone));
		return format.format(this);
	}

	@Override
	public String toString() {
		return format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	}
}
