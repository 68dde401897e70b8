package jp.selmelor.touchcounter.date;

import android.text.format.DateUtils;

import jp.selmelor.touchcounter.app.App;

import org.q.q.h_2;

/**
 * Each check reads the system clock anew, so two calls made around midnight or a month boundary
 * can disagree.
 */
public final class DateChecks {

    public static boolean isSameDay(long timestamp) {
        return new h_2(timestamp).z_().l().equals(new h_2(System.currentTimeMillis()).z_().l());
    }

    public static boolean isSameMonth(long timestamp) {
        return new h_2(timestamp).y_().l().equals(new h_2(System.currentTimeMillis()).y_().l());
    }

    public static boolean isSameYear(long timestamp) {
        return new h_2(timestamp).l().l().equals(new h_2(System.currentTimeMillis()).l().l());
    }

    public static boolean isDateBeforeTime() {

        // Checks whether the formatted date and time string starts with the time part.

        final long currentTime = System.currentTimeMillis();
        // Both strings come from one clock reading, so they cannot fall on different sides of a
        // minute change.
        final String date = DateUtils.formatDateTime(App.getContext(), currentTime, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        final String time = DateUtils.formatDateTime(App.getContext(), currentTime, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
        // True only when the time string appears at index 0 of the combined date-and-time string.
        return date.indexOf(time) == 0;
    }

}
