package jp.selmelor.touchcounter.service2;

import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.chrono.ISOChronology;

import jp.selmelor.touchcounter.db.dao.CountDao;

/**
 * How many days, months, years and hours the record spans, from the first touch to now, both
 * counted: the divisors of the averages.
 */
public final class Statistics {

    private static int span(DateTimeFieldType type) {
        DateTimeField field = type.getField(ISOChronology.getInstance());
        return Math.max(1, field.getDifference(field.roundFloor(System.currentTimeMillis()), field.roundFloor(CountDao.getEarliestTime())) + 1);
    }

    public static int getDays() {
        return span(DateTimeFieldType.dayOfMonth());
    }

    public static int getMonths() {
        return span(DateTimeFieldType.monthOfYear());
    }

    public static int getYears() {
        return span(DateTimeFieldType.year());
    }

    public static int getHours() {
        return span(DateTimeFieldType.hourOfDay());
    }
}
