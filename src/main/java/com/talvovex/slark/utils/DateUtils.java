package com.talvovex.slark.utils;

import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

	private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
	private static final Calendar calendar = Calendar.getInstance(utcZone, Locale.US);
	private static final DateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private static final DateFormat sqlDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private static final DateFormat dayMonthFormat = new SimpleDateFormat("dd MMM", Locale.US);
	private static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM HH:mm", Locale.US);

	static {
		sqlDateFormat.setTimeZone(utcZone);
		sqlDateTimeFormat.setTimeZone(utcZone);
		dayMonthFormat.setTimeZone(utcZone);
		dateTimeFormat.setTimeZone(utcZone);
	}

	/**
	 * Shifts server millis by the profile offset. The UTC calendar reads of the result then give
	 * local wall-clock fields.
	 */
	public static long calcLocalTime(long serverTimeNow) {
		return serverTimeNow + GameContext.profile.getTimeZoneOffset();
	}

	/**
	 * Get number of seconds from current day time 00:00 UTC
	 * @param time millis in UTC time
	 * @return number of seconds
	 */
	public static long calcSecondsInDay(long time) {
		// Seconds since 00:00 UTC, e.g. 90061000 ms % 86400000 = 3661000 ms, which is 3661 s
		// (01:01:01). Negative millis give a negative result.
		return SECONDS.convert(time % DAYS.toMillis(1), TimeUnit.MILLISECONDS);
	}

	/**
	 * Seconds to "HH:MM:SS", or "MM:SS" when under an hour, e.g. 3725 gives "01:02:05" and 125
	 * gives "02:05". Zero or less gives "".
	 */
	public static String formatTimer(int time) {
		if (time <= 0) 
			return "";
		int hours = time / 3600;
		int minutes = (time % 3600) / 60;
		int seconds = time % 60;
		String s = "";
		if (hours > 0) {
			if (hours  < 10) s = TextFormat.append(s, "0");
			s = TextFormat.append(s, hours, ":");
		}
		if (minutes  < 10) s = TextFormat.append(s, "0");
		s = TextFormat.append(s, minutes, ":");
		if (seconds < 10) s = TextFormat.append(s, "0");
		s = TextFormat.append(s,seconds);
		return s;
	}

	/**
	 * Get date of month. The 1st day of a month is 0.
	 * @param time the millis in UTC time
	 * @return the date of month
	 */
	public static int getDateOfMonth(long time) {
		// FIXME fix performance
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DATE) - 1;
	}

	/**
	 * Get day of week. Sunday is 0.
	 * @param time the millis in UTC time 
	 * @return the day of week
	 */
	public static int getDayOfWeek(long time) {
		// FIXME fix performance
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * Uses time of day to guess number of days between two time. 
	 * @param time2 second time
	 * @param time1 first time
	 * @return number of days, can have 0 value 
	 */
	public static long getDaysDiff(long time2, long time1) {
		// Counts whole UTC day numbers. The result is time1's day minus time2's day, so it is
		// positive when time1 is later.
		long days1 = DAYS.convert(time2, MILLISECONDS);
		long days2 = DAYS.convert(time1, MILLISECONDS);
		return days2 - days1;
	}

	/**
	 * Get millis time from sql date time string
	 * @param sqlDateTime sql datetime with format yyyy-MM-dd HH:mm:ss
	 * @return millis
	 */
	public static long getMillisFromSqlDateTime(String sqlDateTime) {
		try {
			return sqlDateTimeFormat.parse(sqlDateTime).getTime();
		} catch (ParseException e) {
			Log2.error("error while parse sql date time", e);
			// Parse failure also yields 0, the same as the epoch.
			return 0;
		}
	}

	/**
	 * Get month of year. January is 0.
	 * @param time the millis in UTC time
	 * @return the month of year
	 */
	public static int getMonthOfYear(long time) {
		// FIXME fix performance
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.MONTH);
	}

	/**
	 * Get next open day of week than day-of-week of millis time is in openDays
	 * @param time a millis time
	 * @param openDays boolean flags for open days, at least have one true value
	 * @return day of week, 0 for sunday, Integer -1 if never happened
	 */
	public static int getNextOpenDayOfWeek(long time, boolean[] openDays) {
		int currentDayOfWeek = getDayOfWeek(time);
		int size2 = openDays.length * 2;
		// Scans up to twice the array length, so when today is the only open day it is found again
		// a week later. For example, with only Sunday open and today Sunday, the scan reaches
		// index 7 % 7 = 0.
		for (int i = currentDayOfWeek + 1; i < size2; ++i) {
			int index = i % openDays.length;
			if (openDays[index]) return index;
		}
		return -1;
	}

	/**
	 * Get normal date from sql date
	 * @param sqlDate sql date with format yyyy-MM-dd
	 * @return normal date format dd MMM
	 */
	public static String getNormalDateFromSqlDate(String sqlDate) {
		try {
			return dayMonthFormat.format(sqlDateFormat.parse(sqlDate));
		} catch (ParseException e) {
			Log2.error("error while parse sql date", e);
			return null;
		}
	}
	
	public static String getNormalDateTimeFromMillis(long requestTime) {
		return dateTimeFormat.format(new Date(requestTime));
	}

	public static String getNormalDateTimeFromSqlDateTime(String sqlDateTime) {
		try {
			return dateTimeFormat.format(sqlDateTimeFormat.parse(sqlDateTime));
		} catch (ParseException e) {
			Log2.error("error while parse sql date", e);
			return null;
		}
	}

	public static String getSqlDateFromMillis(long time) {
		return sqlDateFormat.format(new Date(time));
	}

	public static String getSqlDateTimeFromMillis(long time) {
		return sqlDateTimeFormat.format(new Date(time));
	}

	public static String getTimeFromSqlDateTime(String sqlDateTime) {
		// Returns the part after the first space, or the whole string without one. It is null only
		// when the string holds nothing but spaces.
		String[] split = sqlDateTime.split(" ");
		if (split.length > 1)
			return split[1];
		else if (split.length > 0)
			return split[0];
		else
			return null;
	}

	/**
	 * Get time range that time is in.
	 * @param time time to check
	 * @param timeRanges time ranges to check
	 * @return time range that time is in
	 */
	public static DynamicIndex.TimeRange getTimeRangeIn(long time, DynamicIndex.TimeRange[] timeRanges) {
		long secondsInDay = calcSecondsInDay(time);
		for (int i = 0, size = timeRanges.length; i < size; ++i) {
			DynamicIndex.TimeRange timeRange = timeRanges[i];
			if (timeRange.isIn(secondsInDay)) {
				return timeRange;
			}
		}
		return null;
	}

	/**
	 * Get year from millis time
	 * @param time millis time 
	 * @return year
	 */
	public static int getYear(long time) {
		// FIXME fix performance
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Checks if time is in time ranges
	 * @param time the millis in UTC time 
	 * @param timeRanges time ranges to check
	 * @return true if time in one of time ranges, otherwise false
	 */
	public static boolean isInTimeRanges(long time, DynamicIndex.TimeRange[] timeRanges) {
		return getTimeRangeIn(time, timeRanges) != null;
	}

	/**
	 * Checks if two millis time on the same year, month and day
	 * @param time1 first time
	 * @param time2 second time
	 * @return true if same year, month and day, otherwise false
	 */
	public static boolean isSameDate(long time1, long time2) {
		// FIXME fix performance
		// FIXME check if year is enough
		return DAYS.convert(time1, TimeUnit.MILLISECONDS) == DAYS.convert(time2, TimeUnit.MILLISECONDS);
	}

	public static void main(String[] args) {
		System.out.println("remain hours til next day:" + remainSecondsTilNextDay(System.currentTimeMillis())/3600.f);
	}

	/**
	 * Check if two time on different time ranges
	 * @param time1 first time
	 * @param time2 second time
	 * @param timeRange time range
	 * @return true if two time on different time ranges, otherwise false
	 */
	public static boolean notSameTimeRange(long time1, long time2,
			DynamicIndex.TimeRange timeRange) {
		// When time2 is inside the range, the two times differ only if they are more than duration
		// seconds apart. A time2 outside the range always counts as different.
		if (timeRange.isIn(calcSecondsInDay(time2))) {
			return SECONDS.convert(Math.abs(time1 - time2), TimeUnit.MILLISECONDS) > 
				timeRange.duration;
		} else {
			return true;
		}
	}

	/**
	 * Calculate remain seconds til next day
	 * @param localTime millis time in UTC
	 * @return remain seconds
	 */
	public static long remainSecondsTilNextDay(long localTime) {
		long secondsInDay = calcSecondsInDay(localTime);
		return DAYS.toSeconds(1) - secondsInDay;
	}

	/**
	 * Calculate how many seconds to the next time range start in the same day,
	 * optionally falling back to the earliest range of the next day
	 * @param localTime millis time
	 * @param timeRanges time ranges
	 * @param allowNextDay whether to fall back to the next day's first range
	 * @return number of seconds, -1 if none found
	 */
	public static long remainSecondsToNextTimeRange(long localTime,
			DynamicIndex.TimeRange[] timeRanges, boolean allowNextDay) {
		long secondsInDay = calcSecondsInDay(localTime);
		long diff = -1;
		for (DynamicIndex.TimeRange timeRange : timeRanges) {
			long diffSeconds = timeRange.startSecondsInDay - secondsInDay;
			// Keeps the smallest non-negative offset, so a range starting exactly now gives 0.
			if (diffSeconds >= 0 && (diff == -1 || diffSeconds < diff)) {
				diff = diffSeconds;
			}
		}
		if (allowNextDay && diff == -1 && timeRanges.length > 0) {
			long firstRangeStartTime = Long.MAX_VALUE;
			for (DynamicIndex.TimeRange timeRange : timeRanges) {
				firstRangeStartTime = Math.min(firstRangeStartTime, timeRange.startSecondsInDay);
			}
			// Waits for tomorrow's earliest start. At 22:00 (79200 s) with an earliest start of
			// 3600 s: 86400 - 79200 + 3600 = 10800.
			diff = DAYS.toSeconds(1) - secondsInDay + firstRangeStartTime;
		}
		return diff;
	}

	/**
	 * Calculate remain seconds to next time range
	 * @param time the time need to calculate
	 * @param timeRange the time range
	 * @return remain seconds
	 */
	public static long remainSecondsToTimeRange(long time, DynamicIndex.TimeRange timeRange) {
		long secondsInDay = calcSecondsInDay(time);
		// At or after today's start, the wait runs to tomorrow's start.
		if (secondsInDay < timeRange.startSecondsInDay) {
			return timeRange.startSecondsInDay - secondsInDay;
		} else {
			return DAYS.toSeconds(1) - secondsInDay + timeRange.startSecondsInDay;
		}
	}

	/**
	 * Check if millis time is in time ranges
	 * @param time the time need to check
	 * @param openDays boolean flags of which date allowed 
	 * @param timeRanges time ranges
	 * @return true if time in one of time ranges, otherwise false
	 */
	public static boolean isInTimeRanges(long time, boolean[] openDays, DynamicIndex.TimeRange[] timeRanges) {
		int dayOfWeek = getDayOfWeek(time);
		// openDays is indexed with Sunday as 0, so it needs at least 7 entries.
		if (!openDays[dayOfWeek]) return false;
		return getTimeRangeIn(time, timeRanges) != null;
	}

	/**
	 * Calculate how many seconds to next time range
	 * @param localTime millis time
	 * @param timeRanges time ranges
	 * @return number of seconds, -1 if never happened
	 */
	public static long remainSecondsToNextTimeRange(long localTime,
			DynamicIndex.TimeRange[] timeRanges) {
		return remainSecondsToNextTimeRange(localTime, timeRanges, true);
	}

	/**
	 * Calculate how many seconds to next time range
	 * @param localTime millis time
	 * @param openDays boolean flags for open days, at least have one true value
	 * @param timeRanges time ranges
	 * @return number of seconds, -1 if never happened
	 */
	public static long remainSecondsToNextTimeRange(long localTime,
			boolean[] openDays, DynamicIndex.TimeRange[] timeRanges) {
		int currentDayOfWeek = getDayOfWeek(localTime);
		boolean currentDayOpen = openDays[currentDayOfWeek];
		if (currentDayOpen) {
			long diff = remainSecondsToNextTimeRange(localTime, timeRanges, false);
			if (diff >= 0) {
				return diff;
			}
		}
		int index = -1;
		// Checks later days only. Today is handled above, and the loop ends on the same weekday
		// next week.
		for (int i = 1, size = openDays.length; i <= size; ++i) {
			int openDay = (currentDayOfWeek + i) % openDays.length;
			if (openDays[openDay]) {
				index = i;
				break;
			}
		}
		if (index > 0) {
			// Adds the rest of today, the skipped whole days, and the earliest range start from
			// midnight. Example: Monday 20:00 (72000 s) with Wednesday next open (index 2) gives
			// 172800 - 72000 + start.
			return index * DAYS.toSeconds(1) -
					calcSecondsInDay(localTime) + 
					remainSecondsToNextTimeRange(0, timeRanges);
		}
		return -1;
	}

}
