/*
 * Converts date-time strings between the formats of several feeds, APIs and screens, using regular
 * expressions, SimpleDateFormat and Calendar. convertDatabaseFormatDateTimeToCalendar tries four
 * patterns in turn and falls back to a Zulu SimpleDateFormat. Input that carries no offset is read
 * as America/New_York time. The other helpers format a Calendar with its own UTC offset, reformat
 * strings for titles and alerts, and turn a past timestamp into a short age such as "3h". Each
 * call builds its own SimpleDateFormat, so no formatter state is shared.
 */
package com.alravik.android.utils;

import android.util.Log;

import com.alravik.android.exceptions.InvalidEntityException;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarDateTimeUtility {

    private static final String LOG_TAG = CalendarDateTimeUtility.class.getSimpleName();

    /**
     * A time zone ID rather than a locale: it applies to parsed input that has no offset of its
     * own, and the fallback parse returns calendars in this zone.
     */
    private static final String DEFAULT_LOCALE = "America/New_York";
    private static final String ZULU_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String GALLERY_TITLE_DATE_FORMAT = "MMM. dd, yyyy";
    private static final String COMMON_DATE_STRING_FORMAT = "yyyy-MM-dd HH:mm";

    private static final long ONE_MINUTE = 60 * 1000; // 1 minute is this many milliseconds
    private static final long ONE_HOUR = 60 * ONE_MINUTE; // 1 hour is this many milliseconds
    private static final long ONE_DAY = 24 * ONE_HOUR; // 1 day is this many milliseconds

    /** Pattern for MM/dd/yyyy hh:mm:ss a. */
    public static final Pattern SNAPSHOTS_CALENDAR_TIME_PATTERN = Pattern.compile(
            "(0?[1-9]|1[0-2])/(0?[1-9]|[12][0-9]|3[01])/([1-9][0-9]{3}) "
                    + "(0?[0-9]|1[0-2]):([0-5][0-9]):([0-5][0-9]) (AM|PM)");

    /** Pattern for yyyy-MM-dd'T'HH:mm:ss with an optional trailing Z. */
    public static final Pattern SCORES_AND_V3_CALENDAR_TIME_PATTERN = Pattern.compile(
            "([1-9][0-9]{3})-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])T([01][0-9]|2[0-3]):"
                    + "([0-5][0-9]):([0-5][0-9])(Z?)");

    /** Pattern for yyyyMMdd'T'HHmmss with an optional Z offset. */
    public static final Pattern ARTICLES_CALENDAR_TIME_PATTERN = Pattern.compile(
            "([1-9][0-9]{3})(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])T([01][0-9]|[2][0-3])"
                    + "([0-5][0-9]|0[0-9])([0-5][0-9]|0[0-9])([-|+][0-9]{4})?");

    /** Pattern for yyyy-MM-dd'T'HH:mm:ss.SSS with an optional XXX offset. */
    public static final Pattern FULL_ISO_8601_CALENDAR_TIME_PATTERN = Pattern.compile("([1-9][0-9]{3})-"
            + "(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])T([01][0-9]|[2][0-3]):([0-5][0-9]|0[0-9])"
            + ":([0-5][0-9]|0[0-9])\\.([0-9]*)([-|+][0-9]{2}:[0-9]{2})?");

    private static final int MINUTES_IN_AN_HOUR = 60;

    private static final int MILLIS_IN_A_MINUTE = 60000;

    /**
     * Formats in the device's default zone and drops seconds, e.g. 10:20:30 on 4 March 2015
     * becomes "2015-03-04 10:20".
     */
    public static String getDateString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(COMMON_DATE_STRING_FORMAT, Locale.US);
        return sdf.format(date);
    }

    /**
     * Reads the getDateString form in the default zone, with seconds and milliseconds as zero;
     * input that does not fit throws ParseException.
     */
    public static long dateStringToEpoch(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(COMMON_DATE_STRING_FORMAT, Locale.US);
        return sdf.parse(dateString).getTime();
    }
    
    /**
     * This method is for a few different formats we are coming across right now.
     * 
     * @param inputTime
     * @return Calendar
     */
    public static Calendar convertDatabaseFormatDateTimeToCalendar(String inputTime) {

        if (inputTime == null) {
            return null;
        }

        // -1 marks fields no pattern has filled; they stay -1 only when none of the four patterns
        // matched, which sends the input to the Zulu fallback below.
        int year = -1;
        int month = -1;
        int day = -1;
        int hour = -1;
        int minute = -1;
        int second = -1;
        TimeZone tz = null;

        // Order tried: compact yyyyMMddTHHmmss, dashed date without fractional seconds, US
        // MM/dd/yyyy with AM/PM, then dashed date with fractional seconds; each needs a full
        // match.
        Matcher articleMatcher = ARTICLES_CALENDAR_TIME_PATTERN.matcher(inputTime);

        if (articleMatcher.matches()) {
            year = Integer.parseInt(articleMatcher.group(1));
            month = Integer.parseInt(articleMatcher.group(2));
            day = Integer.parseInt(articleMatcher.group(3));
            hour = Integer.parseInt(articleMatcher.group(4));
            minute = Integer.parseInt(articleMatcher.group(5));
            second = Integer.parseInt(articleMatcher.group(6));
            // Group 7 is the optional offset, e.g. "-0500" gives zone "GMT-0500"; without it the
            // wall time is read as New York time.
            if (articleMatcher.group(7) != null) {
                tz = TimeZone.getTimeZone("GMT" + articleMatcher.group(7));
            }
            else {
                tz = TimeZone.getTimeZone(DEFAULT_LOCALE);
            }
        }
        else {
            Matcher scoreMatcher = SCORES_AND_V3_CALENDAR_TIME_PATTERN.matcher(inputTime);
            if (scoreMatcher.matches()) {

                year = Integer.parseInt(scoreMatcher.group(1));
                month = Integer.parseInt(scoreMatcher.group(2));
                day = Integer.parseInt(scoreMatcher.group(3));

                hour = Integer.parseInt(scoreMatcher.group(4));
                minute = Integer.parseInt(scoreMatcher.group(5));
                second = Integer.parseInt(scoreMatcher.group(6));
                // The (Z?) group always takes part in a match, so group 7 is "Z" or empty here,
                // never null.
                if (scoreMatcher.group(7).equals("Z")) {
                    // The timezone is specified to be GMT/Zulu
                    tz = TimeZone.getTimeZone("UTC");
                }
                else {
                    tz = TimeZone.getTimeZone(DEFAULT_LOCALE);
                }
            }
            else {
                Matcher snapshotMatcher = SNAPSHOTS_CALENDAR_TIME_PATTERN.matcher(inputTime);
                if (snapshotMatcher.matches()) {
                    month = Integer.parseInt(snapshotMatcher.group(1));
                    day = Integer.parseInt(snapshotMatcher.group(2));
                    year = Integer.parseInt(snapshotMatcher.group(3));

                    // Hours are 12-hour values; 12 AM is midnight and the AM/PM group adds twelve
                    // hours for afternoon times.
                    hour = Integer.parseInt(snapshotMatcher.group(4)) % 12;
                    // Worked values: 12 AM gives 0, 12 PM gives 0 + 12 = 12, 03 PM gives 3 + 12 =
                    // 15.
                    if ("PM".equals(snapshotMatcher.group(7))) {
                        hour += 12;
                    }
                    minute = Integer.parseInt(snapshotMatcher.group(5));
                    second = Integer.parseInt(snapshotMatcher.group(6));
                    tz = TimeZone.getTimeZone(DEFAULT_LOCALE);
                }
                else {
                    Matcher isoMatcher = FULL_ISO_8601_CALENDAR_TIME_PATTERN.matcher(inputTime);
                    if (isoMatcher.matches()) {
                        year = Integer.parseInt(isoMatcher.group(1));
                        month = Integer.parseInt(isoMatcher.group(2));
                        day = Integer.parseInt(isoMatcher.group(3));
                        hour = Integer.parseInt(isoMatcher.group(4));
                        minute = Integer.parseInt(isoMatcher.group(5));
                        second = Integer.parseInt(isoMatcher.group(6));
                        // Group 7, the fractional seconds, is not used because milliseconds are
                        // cleared below; group 8 is an offset such as "+01:00", giving
                        // "GMT+01:00".
                        if (isoMatcher.group(8) != null) {
                            tz = TimeZone.getTimeZone("GMT" + isoMatcher.group(8));
                        }
                        else {
                            tz = TimeZone.getTimeZone(DEFAULT_LOCALE);
                        }
                    }
                }
            }
        }

        // we definitely could not parse the date if one of these is still -1
        if ((year == -1) || (month == -1) || (day == -1) || (hour == -1) || (minute == -1) || (day == -1)) {
            // The Zulu form, e.g. "2015-03-04T10:20:30.123Z", lands here because its trailing Z
            // fails the fractional-seconds pattern; it is parsed as GMT, a parse failure returns
            // null, and the result is in the New York zone.
            DateFormat sdf = new SimpleDateFormat(ZULU_DATETIME_FORMAT, Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date postDate = null;

            try {
                postDate = sdf.parse(inputTime);
            }
            catch (ParseException e) {
                return null;
            }

            Calendar retCal = Calendar.getInstance(TimeZone.getTimeZone(DEFAULT_LOCALE));
            retCal.setTime(postDate);
            return retCal;
        }

        // getInstance starts at the current time and set() below changes only the date and time
        // fields, so without the clear the current time's milliseconds would stay in the result.
        Calendar cal = Calendar.getInstance(tz);

        // Calendar months are zero-based, so parsed month 3 (March) is stored as 2; all fields are
        // read as wall time in tz.
        cal.set(year, month - 1, day, hour, minute, second);
        cal.clear(Calendar.MILLISECOND);

        // The returned calendar uses the TimeZone of the device.
        Calendar returnCal = Calendar.getInstance();
        // Copying epoch milliseconds keeps the instant, e.g. 10:20 New York time in winter reads
        // as 15:20 on a UTC device.
        returnCal.setTimeInMillis(cal.getTimeInMillis());
        return returnCal;
    }

    /**
     * Converts a Calendar into the format that the Data API wants for date/time parameters.
     * 
     * @param cal
     *            The Calendar to convert. its TimeZone should be set.
     * @return the datestring in the format the Data API wants, or null if the input Calendar is
     *         null
     */
    public static String convertCalendarToArticlesAPIDataFormat(Calendar cal) {
        // A null Calendar yields null; the date part uses the calendar's own zone, e.g.
        // "20150304T102030".
        if (cal == null) {
            return null;
        }

        // The offset is taken at the calendar's own instant, so daylight saving counts: New York
        // in July gives -14,400,000 ms, i.e. -240 minutes, hours -4, minutes 0, suffix "-0400".
        final long offset = cal.getTimeZone().getOffset(cal.getTimeInMillis()) / MILLIS_IN_A_MINUTE;
        final long hours = offset / MINUTES_IN_AN_HOUR;
        // The remainder keeps the offset's sign, e.g. +330 minutes gives hours 5 and minutes 30,
        // suffix "+0530".
        final long minutes = offset % MINUTES_IN_AN_HOUR;

        // return yyyyMMdd'T'HHmmss+hhmm
        return String.format(Locale.US, "%1$tY%1$tm%1$TdT%1$TH%1$TM%1$TS", cal) + numberFormatToString(hours, minutes);
    }

    public static String convertDateToGalleryTitleFormat(String date) {
        if (GeneralUtilities.isNull(date)) {
            return "";
        }
        // Input is 24-hour, e.g. "03/04/2015 14:20:30" becomes "Mar. 04, 2015"; parse failures
        // give "" and a warning.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

        try {
            Date parsedDate = sdf.parse(date);
            sdf = new SimpleDateFormat(GALLERY_TITLE_DATE_FORMAT, Locale.US);
            return sdf.format(parsedDate);
        }
        catch (ParseException e) {
            Log.w(LOG_TAG, "convertDateToGalleryTitleFormat received invalid input " + date);
            return "";
        }
    }

    /**
     * Parsed in the device's default zone; returns null on a parse failure or when the timestamp
     * is later than currentDate.
     */
    public static String convertFileMobileTimestampToUgcDisplayFormat(String d, Date currentDate) {
        String dateString = d;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = sdf.parse(dateString);
            return CalendarDateTimeUtility.getDateInUgcDisplayFormat(date, currentDate);
        }
        catch (ParseException e) {
            Log.w(LOG_TAG, "convertFileMobileTimestampToUgcDisplayFormat received invalid input " + dateString + ". Exception is " + e.getMessage());
        }
        return null;
    }

    public static String formatTempoDisplayDate(String dateString, Date currentDate) {
        if (GeneralUtilities.isNull(dateString)) {
            return "";
        }
        // Accepts only the Zulu form with milliseconds, e.g. "2015-03-04T10:20:30.123Z", read as
        // UTC; a future timestamp yields null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date parsedDate = sdf.parse(dateString);
            return CalendarDateTimeUtility.getDateInUgcDisplayFormat(parsedDate, new Date());
        }
        catch (ParseException e) {
            Log.w(LOG_TAG, "convertDateToGalleryTitleFormat received invalid input " + dateString);
            return "";
        }
    }

    /**
     * Turns currentDate minus date, in milliseconds, into the largest whole unit it exceeds,
     * truncating: 90,000,000 ms is over ONE_DAY (86,400,000) and gives "1d", and 7,200,000 ms
     * gives "2h".
     */
    private static String getDateInUgcDisplayFormat(Date date, Date currentDate) {
        long time = date.getTime();
        long currentTime = currentDate.getTime();

        long deltaTimeInSeconds = currentTime - time;

        if (deltaTimeInSeconds < 0) {
            return null;
        }

        if (deltaTimeInSeconds > ONE_DAY) {
            return String.format("%1$sd", deltaTimeInSeconds / ONE_DAY);
        }

        // Comparisons are strict, so exactly 3,600,000 ms is not over ONE_HOUR and gives "60m";
        // exactly one day gives "24h".
        if (deltaTimeInSeconds > ONE_HOUR) {
            return String.format("%1$sh", deltaTimeInSeconds / ONE_HOUR);
        }

        if (deltaTimeInSeconds > ONE_MINUTE) {
            return String.format("%1$sm", deltaTimeInSeconds / ONE_MINUTE);
        }

        // Below a minute it shows whole seconds, e.g. 45,999 ms gives "45s".
        return String.format("%1$ss", deltaTimeInSeconds / 1000);
    }

	/**
	 * The sign comes from hours alone, e.g. hours -5 and minutes 0 give "-0500".
	 */
	private static String numberFormatToString(long hours, long minutes) {
		boolean negative = (hours < 0) ? true : false;

		String aux = "";
		aux += fillWithZerosAndRemoveSiqn(hours);
		aux += fillWithZerosAndRemoveSiqn(minutes);

		if (negative) {
			return "-" + aux;
		} else {
			return "+" + aux;
		}

	}

	/**
	 * Drops a minus sign and left-pads to two digits: -5 gives "05", while 30 stays "30".
	 */
	private static String fillWithZerosAndRemoveSiqn(long number) {
		String aux = Long.toString(number);
		aux = aux.replace("-", "");
		while (aux.length() < 2) {
			aux = "0" + aux;
		}

		return aux;
	}
	
	/**
     * Takes a date in the format MM/dd/yyyy hh:mm:ss a and converts it to
     * EEE, hh:mma zzz in the local timezone. 
     * 
     * @param dateString
     * @return the formatted date, or "n/a" if the input cannot be parsed
     */
    public static String convertWeatherAlertsToDisplayFromat(String dateString) {
        // Returned when the input fails to parse.
        String displayDate = "n/a";
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        
        try {
            Date date = dateFormat.parse(dateString);
            // Both formats use the device's default zone, so the wall time is kept, e.g.
            // "03/04/2015 02:05:00 PM" becomes "Wed, 02:05pm" plus the zone's short name.
            SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEE, hh:mma zzz", Locale.US);
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);
            symbols.setAmPmStrings(new String[]{"am", "pm"});
            displayDateFormat.setDateFormatSymbols(symbols);
            displayDate = displayDateFormat.format(date);
        }
        catch (ParseException e) {
            // Not a valid date
            e.printStackTrace();
        }
        return displayDate;
    }
    
    /**
     * @param date
     * @return Calendar corresponding to <code>date</code>
     * @throws InvalidEntityException
     *             if <code>date</code> is not in the expected format.
     */
    public static Calendar iso8601toCalendar(String date) throws InvalidEntityException {
        try {
            // Characters 19 to 24 hold the offset, e.g. "-05:00"; a shorter string, such as one
            // ending in a bare "Z", throws IndexOutOfBoundsException and becomes
            // InvalidEntityException.
            String utcString = date.substring(19, 25);
    
            // A leading zero in the hour is dropped, so "-05:00" becomes "-5:00" and the zone ID
            // is "GMT-5:00".
            if (utcString.charAt(1) == '0') {
                utcString = utcString.charAt(0) + utcString.substring(2, 6);
            }
    
            TimeZone tz = TimeZone.getTimeZone("GMT" + utcString);
    
            // Removing index 22, the offset's colon, turns "...30-05:00" into "...30-0500", the
            // form the Z pattern letter parses.
            String trimmedDate = date.substring(0, 22) + date.substring(23);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            Date parsedDate = df.parse(trimmedDate);
    
            Calendar returnCal = GregorianCalendar.getInstance(tz);
            returnCal.setTime(parsedDate);
    
            return returnCal;
        } catch (IndexOutOfBoundsException iobe) {
            throw new InvalidEntityException("Invalid date: " + date);
        } catch (ParseException e) {
            throw new InvalidEntityException("Invalid date: " + date);
        }
    }
}
