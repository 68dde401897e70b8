// Stands in for the date library's date object as the shrunk names call it (org.q.q.h_2): a time in
// millis with copies at another year, month, day or hour and its year, month, day and hour fields,
// handing on to joda-time.
package org.q.q;

import org.joda.time.DateTime;

public class h_2 {

    /** The time in millis. */
    public long q;

    public h_2() {
        this(System.currentTimeMillis());
    }

    public h_2(long millis) {
        q = millis;
    }

    /** Moves this to the given time. */
    public h_2 a_(long millis) {
        q = millis;
        return this;
    }

    /** A copy at the given year. */
    public h_2 q(int year) {
        return new h_2(new DateTime(q).withYear(year).getMillis());
    }

    /** A copy at the given month (1 to 12). */
    public h_2 h(int month) {
        return new h_2(new DateTime(q).withMonthOfYear(month).getMillis());
    }

    /** A copy at the given day of the month. */
    public h_2 r(int day) {
        return new h_2(new DateTime(q).withDayOfMonth(day).getMillis());
    }

    /** A copy at the given hour of the day. */
    public h_2 l(int hour) {
        return new h_2(new DateTime(q).withHourOfDay(hour).getMillis());
    }

    /** The year. */
    public int p() {
        return new DateTime(q).getYear();
    }

    public Field y_() {
        return new Field(new DateTime(q).year());
    }

    public Field z_() {
        return new Field(new DateTime(q).monthOfYear());
    }

    public Field r() {
        return new Field(new DateTime(q).dayOfMonth());
    }

    public Field l() {
        return new Field(new DateTime(q).hourOfDay());
    }

    /** One field of the time. */
    public static final class Field {

        private final DateTime.Property property;

        Field(DateTime.Property property) {
            this.property = property;
        }

        /** The value as text, such as "7". */
        public String p() {
            return property.getAsString();
        }

        /** The largest value the field takes at this time. */
        public int n() {
            return property.getMaximumValue();
        }

        /** The time rounded down to this field, equal for two times in the same period. */
        public Long l() {
            return property.roundFloorCopy().getMillis();
        }
    }
}
