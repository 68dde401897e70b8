// Stands in for the date library's calendar time (org.datetime.calendar.CalendarTime): a time in
// millis, its minute, hour, day, month and year, and copies with one of them changed, handing on
// to joda-time.
package org.datetime.calendar;

import org.joda.time.DateTime;

public class CalendarTime {

    public final long millis;

    public CalendarTime(long millis) {
        this.millis = millis;
    }

    public int getMinute() {
        return new DateTime(millis).getMinuteOfHour();
    }

    public int getHour() {
        return new DateTime(millis).getHourOfDay();
    }

    public int getDay() {
        return new DateTime(millis).getDayOfMonth();
    }

    public int getMonth() {
        return new DateTime(millis).getMonthOfYear();
    }

    public int getYear() {
        return new DateTime(millis).getYear();
    }

    public DateTime.Property dayOfMonth() {
        return new DateTime(millis).dayOfMonth();
    }

    public CalendarTime withMinute(int minute) {
        return new CalendarTime(new DateTime(millis).withMinuteOfHour(minute).getMillis());
    }

    public CalendarTime withHour(int hour) {
        return new CalendarTime(new DateTime(millis).withHourOfDay(hour).getMillis());
    }

    public CalendarTime withDay(int day) {
        return new CalendarTime(new DateTime(millis).withDayOfMonth(day).getMillis());
    }

    public CalendarTime withMonth(int month) {
        return new CalendarTime(new DateTime(millis).withMonthOfYear(month).getMillis());
    }

    public CalendarTime withYear(int year) {
        return new CalendarTime(new DateTime(millis).withYear(year).getMillis());
    }
}
