/*
 * Compares a timestamp with the current time at month, year or hour granularity, and tells whether
 * the locale's date-time format begins with the time.
 */
package jp.selmelor.touchcounter.date;

import android.text.format.DateUtils;

import jp.selmelor.touchcounter.app.App;

import org.joda.time.DateTime;

public final class DateChecks {

    /**
     * Flooring to the month keeps the year, so the same month in a different year does not match.
     * Both sides use the default time zone.
     */
    public static boolean isSameMonth(long timestamp) {
        return new DateTime(timestamp).monthOfYear().roundFloorCopy().equals(new DateTime(System.currentTimeMillis()).monthOfYear().roundFloorCopy());
    }

    public static boolean isSameYear(long timestamp) {
        return new DateTime(timestamp).year().roundFloorCopy().equals(new DateTime(System.currentTimeMillis()).year().roundFloorCopy());
    }

    /**
     * Flooring to the hour keeps the date, so only the same hour of the same day matches.
     */
    public static boolean isSameHour(long timestamp) {
        return new DateTime(timestamp).hourOfDay().roundFloorCopy().equals(new DateTime(System.currentTimeMillis()).hourOfDay().roundFloorCopy());
    }

    public static boolean isDateBeforeTime() {

        // Checks whether the formatted date and time string starts with the time part.

        final long currentTime = System.currentTimeMillis();
        final String date = DateUtils.formatDateTime(App.getContext(), currentTime, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        final String time = DateUtils.formatDateTime(App.getContext(), currentTime, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
        // indexOf is -1 when the time text does not appear in the full string at all, which also
        // gives false.
        return date.indexOf(time) == 0;
    }

}
