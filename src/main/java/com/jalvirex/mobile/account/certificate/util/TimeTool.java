/*
 * Converts, compares and shifts date-time strings in yyyy-MM-dd or yyyy-MM-dd HH:mm:ss form using
 * Calendar and SimpleDateFormat in the default time zone. Every method is static, and none keeps
 * state between calls.
 */
package com.jalvirex.mobile.account.certificate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeTool {

	/**
	 * The sign follows Calendar.compareTo. On a parse error the exception is ignored, and any
	 * calendar not yet set stays at the current time.
	 */
	public static int compareDate(String date1, String date2) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal_1 = Calendar.getInstance();
		Calendar cal_2 = Calendar.getInstance();
		try {
			cal_1.setTime(dateFormat.parse(date1));
			cal_2.setTime(dateFormat.parse(date2));
		} catch (ParseException e) {
			e.getMessage();
		}

		return cal_1.compareTo(cal_2);
	}

	/**
	 * Rebuilds the Date's fields to the second, adding 1900 to getYear. Then en units of field
	 * fieldNum are added before printing; a negative en subtracts.
	 */
	public static String dateAdd(Date date, int fieldNum, int en,
			boolean hasTime) {
		String format = "yyyy-MM-dd";
		Calendar cal = null;
		if (hasTime) {
			format = "yyyy-MM-dd HH:mm:ss";
		}

		cal = new GregorianCalendar(date.getYear() + 1900, date.getMonth(),
				date.getDate(), date.getHours(), date.getMinutes(),
				date.getSeconds());

		cal.add(fieldNum, en);
		SimpleDateFormat fmat = new SimpleDateFormat(format);

		return fmat.format(cal.getTime());
	}

	/**
	 * True only if the first time is strictly before the second.
	 */
	public static boolean dateCompare(String servicePacketlastSpeechTime,
			String userlastSpeechTime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal_1 = Calendar.getInstance();
		Calendar cal_2 = Calendar.getInstance();
		try {
			cal_1.setTime(dateFormat.parse(servicePacketlastSpeechTime));
			cal_2.setTime(dateFormat.parse(userlastSpeechTime));
		} catch (ParseException e) {
			e.getMessage();
		}
		if (cal_1.compareTo(cal_2) == 0) {
			return false;
		} else if (cal_1.compareTo(cal_2) < 0) {
			return true;

		}
		return false;
	}

	// Describes how long ago the given time was; times older than a week come back unchanged
	public static String dateFormatTool(String time) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String curTime = format.format(new Date(System.currentTimeMillis()));
		String resultTime = time;
		try {
			Date date = format.parse(time);
			Date curDate = format.parse(curTime);
			long t = curDate.getTime() - date.getTime();

			// Absolute seconds between now and the input. For example, 150 seconds gives 150 / 60
			// = 2 in the minute band, with no unit attached.
			long second = Math.abs(t / 1000);

			if (second == 0) {
				resultTime = "\u521a\u521a";
			} else if (second > 0 && second < 60) {
				resultTime = (Long.toString(second) + "").toString();
			} else if (second >= 60 && second < 3600) {
				resultTime = (Long.toString(second / 60) + "").toString();
			} else if (second >= 3600 && second < 86400) {
				resultTime = (Long.toString(second / 3600) + "").toString();
			} else {
				if (second >= 86400 && second <= 604800) {
					resultTime = (Long.toString(second / 86400) + "").toString();
				} else if (second <= 604800) {
					resultTime = null;
				}
			}
		} catch (Exception e) {
			// A parse failure yields null.
			e.getMessage();
			return null;
		}
		return resultTime;
	}

	/**
	 * Today's date, a space, then the caller's text.
	 */
	public static String getDate(String time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = dateFormat.format(new Date(System.currentTimeMillis()));
		return (date + " " + time);
	}

	/**
	 * Now minus timeDiff days, formatted with time.
	 */
	public static String getDatetime(String format, int timeDiff) {
		SimpleDateFormat fmat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -timeDiff);
			return fmat.format(calendar.getTime()).toString().trim();
		} catch (Exception e) {
			e.getMessage();
		}
		return null;
	}

	/**
	 * The day part is cut at the first space. After the one-based month is lowered, the result is
	 * Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday.
	 */
	public static int getDayOfWeek(String time) {
		Integer year = Integer.valueOf(time.split("-")[0]);
		Integer month = Integer.valueOf(time.split("-")[1]);
		Integer day = Integer.valueOf(time.split("-")[2].split(" ")[0]);

		GregorianCalendar date = new GregorianCalendar(year, month - 1, day);
		int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
		return (dayOfWeek);
	}

	/**
	 * Same day shift as getDatetime.
	 */
	public static String getStatetime(int timeDiff) {
		SimpleDateFormat fmat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -timeDiff);
			return fmat.format(calendar.getTime()).toString().trim();
		} catch (Exception e) {
			e.getMessage();
		}
		return null;
	}

	public static String dateAdd(String time, int fieldNum, int en,
			boolean hasTime) {
		String format = "yyyy-MM-dd";
		Calendar cal = null;
		if (hasTime) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		Integer year = Integer.valueOf(time.split("-")[0]);
		Integer month = Integer.valueOf(time.split("-")[1]);
		Integer day = Integer.valueOf(time.split("-")[2].split(" ")[0]);

		Integer hour = 0;
		Integer minute = 0;
		Integer second = 0;
		if (hasTime) {
			// The hour comes from between the space and the first colon; minute and second are the
			// second and third colon pieces.
			hour = Integer.valueOf(time.split(" ")[1].split(":")[0]);
			minute = Integer.valueOf(time.split(":")[1]);
			second = Integer.valueOf(time.split(":")[2]);

		}

		if (hasTime) {
			cal = new GregorianCalendar(year, month - 1, day, hour, minute,
					second);
		} else {
			// Without hasTime only the date is read, and the calendar starts at midnight.
			cal = new GregorianCalendar(year, month - 1, day);
		}

		// A lenient calendar carries overflow, so adding 25 to Calendar.HOUR_OF_DAY moves one day
		// and one hour.
		cal.add(fieldNum, en);
		SimpleDateFormat fmat = new SimpleDateFormat(format);

		return fmat.format(cal.getTime());
	}

}
