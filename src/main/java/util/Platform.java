/*
 * Platform helpers: the device SDK level and an ISO date-time parser that returns epoch
 * milliseconds.
 */
package util;

import android.os.Build;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;

public final class Platform {

	/**
	 * Read once, when the class loads.
	 */
	public static final int SDK_INT = Build.VERSION.SDK_INT;

	/**
	 * Parses an xs:dateTime, such as "2026-12-16T09:55:42.5+01:00", to milliseconds since the
	 * epoch. A value without a zone is taken as UTC; a value that does not match throws.
	 */
	public static Long parseValue(String value) {
		TemporalAccessor time = DateTimeFormatter.ISO_DATE_TIME.parse(value);
		// An offset of +01:00 makes the instant one hour earlier than the same wall time in UTC.
		ZoneOffset offset = time.isSupported(ChronoField.OFFSET_SECONDS) ? ZoneOffset.from(time) : ZoneOffset.UTC;
		return LocalDateTime.from(time).toInstant(offset).toEpochMilli();
	}

}
