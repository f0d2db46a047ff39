/*
 * Formats, parses and compares dates through shared static SimpleDateFormat patterns that the
 * format methods use directly. Day comparisons and day boundaries go through Calendar in the
 * device's default zone, while the ISO methods set a zone on their formatter before each use. The
 * methods build on one another: isToday uses isSameDay, formatShortDateTime and formatDayLabel use
 * isToday, and formatRelativeLabel appends a countdown to formatShortDateTime's result.
 */
package app.net.http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * Each format is one static instance shared by every caller, so a setTimeZone call on one
	 * stays in effect for later callers.
	 */
	public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat monthDayWeekFormat = new SimpleDateFormat("M月d日 EEEE");
	public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	public static SimpleDateFormat timeOnlyFormat = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd HH:mm");
	public static SimpleDateFormat dateTimeSecondsFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy/MM");
	/**
	 * Both ISO patterns treat Z as a literal character, so the zone comes from setTimeZone and is
	 * never read from the text.
	 */
	public static SimpleDateFormat isoUtcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	public static SimpleDateFormat isoUtcParseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	public static SimpleDateFormat spacedDateFormat = new SimpleDateFormat("yyyy / MM / dd");

	public static boolean isSameDay(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(date1);
		cal2.setTime(date2);
		// Year and day-of-year must both match, so the same day number in two different years
		// gives false.
		boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean sameDayOfYear = cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
		return sameYear && sameDayOfYear;
	}

	public static boolean isToday(final Date date) {
		return isSameDay(new Date(), date);
	}

	public static String toIsoString(final long time) {
		return formatIsoUtc(new Date(time));
	}

	public static int ceilToInt(double value) {
		return ((int) Math.ceil(value));
	}

	public static String formatDateTimeSeconds(long timeInMillis) {
		Date date = new Date(timeInMillis);
		return dateTimeSecondsFormat.format(date);
	}

	public static String formatDate(Date date) {
		return dateFormat.format(date);
	}

	public static String formatTime(Date date) {
		return hourMinuteFormat.format(date);
	}

	public static String formatDateTime(Date date) {
		return dateTimeFormat.format(date);
	}

	public static String formatShortDateTime(Date date) {
		if (isToday(date)) {
			return formatTime(date);
		} else {
			return shortDateTimeFormat.format(date);
		}
	}

	public static Date startOfDay(Date time) {
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static Date endOfDay(Date time) {
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}

	public static Date[] listDays(Date begin, Date end) {
		Calendar c = Calendar.getInstance();
		c.setTime(begin);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		// Counts whole or partial days from midnight of begin's day up to end, rounded up; for
		// example, begin at 15:00 and end at 10:00 two days later is 58 hours, 58 / 24 = 2.42, so
		// 3 entries.
		int count = (int)Math.ceil(((double)(end.getTime() - c.getTimeInMillis())) / (24.0 * 3600.0 * 1000.0));
		// An end at or before midnight of begin's day gives an empty array.
		if (count <= 0) return new Date[0];
		Date[] result = new Date[count];
		// The loop restarts from begin itself, so every entry keeps begin's time of day, one day
		// apart.
		c.setTime(begin);
		for (int i = 0; i < count; i ++) {
			result[i] = c.getTime();
			c.add(Calendar.DATE, 1);
		}
		return result;
	}

	public static Date copyDatePart(Date from, Date to) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(from);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(to);
		// Only year, month and day are copied; the result keeps to's time of day.
		c2.set(Calendar.YEAR, c1.get(Calendar.YEAR));
		c2.set(Calendar.MONTH, c1.get(Calendar.MONTH));
		c2.set(Calendar.DATE, c1.get(Calendar.DATE));
		return c2.getTime();
	}

	public static String formatMonthDay(Date time) {
		return monthDayFormat.format(time);
	}

	public static String formatWithOffset(Date time, long offsetInMilliseconds, SimpleDateFormat format) {
		// The offset is multiplied by 60000, so it is applied as a count of minutes: an offset of
		// 30 moves the time by 1,800,000 ms.
		Date ndate = new Date(time.getTime() + offsetInMilliseconds * 60000);
		return format.format(ndate);
	}

	public static String formatRelativeLabel(Date time) {
		String shortDateTime = DateUtils.formatShortDateTime(time);
		Date now = new Date();
		long diffInMillis = (time.getTime() - now.getTime());
		// Past or current times get the plain short label with no countdown.
		if ( diffInMillis <= 0 ) {
			return shortDateTime;
		} else {
			// Integer division drops the sub-second part first; for example, 5,430,500 ms gives
			// 5430 s, 1 hour, and 1830 s left, so ceil(30.5) = 31 minutes and the label ends with
			// 1小時31分鐘後.
			double diffInSec = (double) (diffInMillis / 1000);
			int diffHour = (int) (diffInSec / 3600.0);
			int diffMinutes = (int) Math.ceil((diffInSec % 3600.0) / 60.0);
			// The hour part is left out when the gap is under one hour.
			String prefix = Math.abs(diffHour) > 0 ? diffHour + "小時" : "";
			return shortDateTime + "  " + prefix + diffMinutes + "分鐘後";
		}
	}

	public static String formatDayLabel(Date time) {
		if (DateUtils.isToday(time)) {
			return "今天";
		} else {
			return DateUtils.monthDayWeekFormat.format(time);
		}
	}

	public static Date addMinutes(Date time, int minutes) {
		Date result = new Date(time.getTime());
		// The product is computed in int, so minute counts beyond about 35,791 either way wrap
		// around before being added.
		result.setTime(result.getTime() + minutes * 60 * 1000);
		return result;
	}

	public static String formatTimeRange(Date time) {
		long milliseconds = time.getTime();
		// 600 × 2 × 1000 ms is 20 minutes, so the label runs from 20 minutes before time up to
		// time itself; 14:30 gives 14:10 - 14:30.
		long minusTime = milliseconds - (600L * 2L * 1000L);
		long plusTime = milliseconds;
		Date start = new Date(minusTime);
		Date end = new Date(plusTime);
		return timeOnlyFormat.format(start) + " - " + timeOnlyFormat.format(end);
	}

	public static String formatIsoUtc(Date time) {
		isoUtcFormat.setTimeZone(TimeZone.getTimeZone ("utc"));
		return isoUtcFormat.format(time);
	}

	public static String formatIsoUtcOrEmpty(Date time) {
		// Null gives an empty string instead of throwing.
		if (time == null) return "";
		isoUtcParseFormat.setTimeZone(TimeZone.getTimeZone("utc"));
		return isoUtcParseFormat.format(time);
	}

	public static Date parseIsoUtc(String input) {
		// Empty input returns the current time instead of null; a null input throws
		// NullPointerException at equals.
		if (input.equals("")) return new Date();
		Date result = null;
		try {
			isoUtcParseFormat.setTimeZone(TimeZone.getTimeZone("utc"));
			result = isoUtcParseFormat.parse(input);
		} catch (ParseException ex) {
			ex.printStackTrace();
			result = new Date();
		}
		return result;
	}

	public static long toUtcPlus8Millis(final long inputMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(inputMillis);
		// Changing a Calendar's zone keeps its instant, so the returned millis equal inputMillis.
		c.setTimeZone(TimeZone.getTimeZone("utc+8"));
		return c.getTimeInMillis();
	}

	public static String formatDateMillis(long timeInMillis) {
		Date date = new Date(timeInMillis);
		return dateFormat.format(date);
	}

}
