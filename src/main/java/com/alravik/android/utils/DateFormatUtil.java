/*
 * Formats and parses dates with caller-given SimpleDateFormat patterns in the default locale and
 * zone.
 */
package com.alravik.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
	
	/**
	 * On a parse failure defaultDate is formatted instead; a null date gives an empty string.
	 */
	public static String tryParseDate(String outputPattern, String inputPattern, String inputDate, Date defaultDate) {
		Date date = defaultDate;
		try {
			date = parseDate(inputPattern, inputDate);
		} catch (ParseException e) {	
		}
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(outputPattern).format(date);
	}
	public static Date parseDate(String inputPattern, String inputDate) throws ParseException {
		return new SimpleDateFormat(inputPattern).parse(inputDate);
	}
}
