/*
 * Builds SQL strings with the inherited SqlStrings helpers and runs them through DaoUtils against
 * the times table of CountRecord rows, where each row is one timestamp with an optional name.
 * Writes go through one shared record. Reads count rows, grouping by name and by date or time
 * buckets formatted with SQLite strftime, and use HAVING to keep only the bucket that holds a
 * given time. Counts come back as raw values, as CountRecord lists whose time field carries a
 * count, or as SparseArrays keyed by a parsed year, month, day, hour or minute number.
 */
package jp.selmelor.touchcounter.db.dao;

import android.util.SparseArray;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.db.DaoUtils;
import jp.selmelor.db.SqlStrings;
import jp.selmelor.db.sql.SqlKeywords;
import jp.selmelor.touchcounter.state.Granularities;
import jp.selmelor.touchcounter.storage.model.CountRecord;

public final class CountDao extends SqlStrings {
    // Reused instance for single-row writes
    private static final CountRecord sharedRecord = new CountRecord();

    /**
     * Sets only time, so the row goes in with whatever name the last saveRecord call left, or null
     * if none has run.
     */
    public static int insertTime(long time) {
        sharedRecord.time = time;
        return DaoUtils.insert(sharedRecord);
    }

    /**
     * Fills both time and name and lets DaoUtils create or update the row; the returned ORMLite
     * status tells which of the two happened.
     */
    public static Dao.CreateOrUpdateStatus saveRecord(long time, String name) {
        sharedRecord.time = time;
        sharedRecord.name = name;
        return DaoUtils.createOrUpdate(sharedRecord);
    }

    /**
     * Counts rows per name within the one bucket that contains times, and that bucket is one unit
     * coarser than the granularity: MINUTE keeps the hour of times, HOUR its date, DAY its month
     * and MONTH its year. YEAR falls to the default, which counts each name over all rows. Every
     * branch drops null names in HAVING, so there is at most one result row per name.
     */
    public static List<CountRecord> queryRecords(long times, Granularities.Granularity granularity) {
        String group = groupBy("name");
        String condition = having(isNotNull("name"));
        // Example for MINUTE with times at 10:05: rows of name A at 10:15 and 10:40 that day share
        // the '%Y%m%d%H' group of times and give one row with count 2, while A's rows at 11:20
        // form a group that HAVING removes.
        switch (granularity) {
            case MINUTE:
                group = groupBy("name", strftime("'%Y%m%d%H'", datetime("time")));
                condition = having(and(
                        isNotNull("name"),
                        equal(strftime("'%Y%m%d%H'", datetime("time")),
                                strftime("'%Y%m%d%H'", datetime(times)))));
                break;

            case HOUR:
                group = groupBy("name", date("time"));
                condition = having(and(
                        isNotNull("name"),
                        equal(date("time"), date(times))));
                break;

            case DAY:
                group = groupBy("name", strftime("'%Y%m'", date("time")));
                condition = having(and(
                        isNotNull("name"),
                        equal(strftime("'%Y%m'", date("time")),
                                strftime("'%Y%m'", date(times)))));
                break;

            case MONTH:
                group = groupBy("name", strftime("'%Y'", date("time")));
                condition = having(and(
                        isNotNull("name"),
                        equal(strftime("'%Y'", date("time")),
                                strftime("'%Y'", date(times)))));
                break;

            default:
                break;
        }
        List<CountRecord> recordList = new ArrayList<>();
        List<Object[]> res = DaoUtils.queryListTyped(CountRecord.class,
                select(count("time"), "name")
                        + from("times") +
                        group +
                        condition,
                new DataType[]{DataType.LONG, DataType.STRING});
        // Each row is (count, name), and the count is stored in the time field, so the returned
        // records' time holds a count, not a timestamp.
        for (Object[] data : res) {
            CountRecord r = new CountRecord();
            r.time = (Long) data[0];
            r.name = (String) data[1];
            recordList.add(r);
        }
        return recordList;
    }

    /**
     * Groups by name and date and keeps the group whose name matches and whose date equals
     * today's, so the raw value is that name's count for the current day.
     */
    public static long getTodayCount(String name) {
        return DaoUtils.queryRawValue(CountRecord.class,
                select(count("time") +
                        from("times") +
                        groupBy("name", date("time")) +
                        having(and(equalsString("name", name),
                                equal(date("time"), date(System.currentTimeMillis())))))
        );
    }

    /**
     * Grouping only by name leaves one group per name, and HAVING picks the requested one, giving
     * that name's count over all time.
     */
    public static long getTotalCount(String appName) {
        return DaoUtils.queryRawValue(CountRecord.class, select(count("time") +
                from("times") +
                groupBy("name") + having(equalsString("name", appName))));
    }

    /**
     * Groups rows by date, sorts the day groups by count and keeps the first, returning {time from
     * a row of that day, its count}; an empty table gives {0, 0}.
     */
    public static long[] getBestDay() {
        List<Object[]> res = DaoUtils.queryListTyped(CountRecord.class,
                select("time", count("time"))
                        + from("times") + groupBy(date("time"))
                        + orderBy(count("time"), false) + limitOne(),
                new DataType[]{DataType.LONG_OBJ, DataType.LONG_OBJ});
        if (res.size() == 0) {
            return new long[]{0, 0};
        } else {
            return new long[]{(Long) res.get(0)[0], (Long) res.get(0)[1]};
        }
    }

    /**
     * Uses WHERE instead of grouping, so every row on the same date as time is counted, whatever
     * its name.
     */
    public static long getCountAt(long time) {
        return DaoUtils.queryRawValue(CountRecord.class,
                select(count("time")) + from("times")
                        + SqlKeywords.WHERE + equal(date("time"), date(time))
        );
    }

    /**
     * An empty table yields the current time; otherwise the earliest stored time is capped at now,
     * so a lone row stamped in the future still gives now.
     */
    public static long getEarliestTime() {
        List<CountRecord> res = DaoUtils.queryList(CountRecord.class,
                select("time") + from("times") + orderBy("time", true) + limitOne());
        if (res.size() == 0) {
            return System.currentTimeMillis();
        }
        return Math.min(System.currentTimeMillis(), res.get(0).time);
    }

    /**
     * Mirrors getEarliestTime with max, so the result is never earlier than now; if the newest row
     * is an hour old, the current time is returned.
     */
    public static long getLatestTime() {
        List<CountRecord> res = DaoUtils.queryList(CountRecord.class,
                select("time") + from("times") + orderBy("time", false) + limitOne());
        if (res.size() == 0) {
            return System.currentTimeMillis();
        }
        return Math.max(System.currentTimeMillis(), res.get(0).time);
    }

    /**
     * Each year's '%Y' string becomes the int key, and put is enough because the grouping already
     * yields one row per year.
     */
    public static SparseArray<Long> getCountsByYear() {
        SparseArray<Long> result = new SparseArray<>();
        List<Object[]> resArray = DaoUtils.queryListTyped(CountRecord.class,
                select(strftime("'%Y'", date("time")), count("time"))
                        + from("times") +
                        groupBy(strftime("'%Y'", date("time"))),
                new DataType[]{DataType.STRING, DataType.LONG_OBJ});
        for (Object[] res : resArray) {
            int key = Integer.parseInt((String) res[0]);
            long value = (Long) res[1];
            result.put(key, value);
        }
        return result;
    }

    /**
     * Groups by year and month, keeps the months in the same year as time, and keys each by month
     * number 1 to 12, since parseInt turns '03' into 3; one row per month means put never
     * overwrites.
     */
    public static SparseArray<Long> getCountsByMonth(long time) {
        SparseArray<Long> result = new SparseArray<>();
        List<Object[]> resArray = DaoUtils.queryListTyped(CountRecord.class,
                select(strftime("'%m'", date("time")), count("time"))
                        + from("times") +
                        groupBy(strftime("'%Y%m'", date("time")))
                        + having(equal(strftime("'%Y'", date("time")),
                        strftime("'%Y'", date(time)))),
                new DataType[]{DataType.STRING, DataType.LONG_OBJ});
        for (Object[] res : resArray) {
            int key = Integer.parseInt((String) res[0]);
            long value = (Long) res[1];
            result.put(key, value);
        }
        return result;
    }

    /**
     * Same pattern one level down: groups by date, keeps dates in the month of time, and keys by
     * day of month 1 to 31.
     */
    public static SparseArray<Long> getCountsByDay(long time) {
        SparseArray<Long> result = new SparseArray<>();
        List<Object[]> resArray = DaoUtils.queryListTyped(CountRecord.class,
                select(strftime("'%d'", date("time")), count("time"))
                        + from("times") +
                        groupBy(date("time"))
                        + having(equal(strftime("'%Y%m'", date("time")),
                        strftime("'%Y%m'", date(time)))),
                new DataType[]{DataType.STRING, DataType.LONG_OBJ});
        for (Object[] res : resArray) {
            int key = Integer.parseInt((String) res[0]);
            long value = (Long) res[1];
            result.put(key, value);
        }
        return result;
    }

    /**
     * Groups by date and hour, keeps the hours on the date of time, and keys by hour 0 to 23;
     * datetime is used instead of date because date drops the time of day, which would make every
     * '%H' read '00'.
     */
    public static SparseArray<Long> getCountsByHour(long time) {
        SparseArray<Long> result = new SparseArray<>();
        List<Object[]> resArray = DaoUtils.queryListTyped(CountRecord.class,
                select(strftime("'%H'", datetime("time")), count("time"))
                        + from("times") +
                        groupBy(strftime("'%Y%m%d%H'", datetime("time")))
                        + having(equal(date("time"), date(time))),
                new DataType[]{DataType.STRING, DataType.LONG_OBJ});
        for (Object[] res : resArray) {
            int key = Integer.parseInt((String) res[0]);
            long value = (Long) res[1];
            result.put(key, value);
        }
        return result;
    }

    /**
     * Groups by full minute, keeps the minutes in the same hour as time, and keys by minute 0 to
     * 59.
     */
    public static SparseArray<Long> getCountsByMinuteOfHour(long time) {
        SparseArray<Long> result = new SparseArray<>();
        List<Object[]> resArray = DaoUtils.queryListTyped(CountRecord.class,
                select(strftime("'%M'", datetime("time")), count("time"))
                        + from("times") +
                        groupBy(strftime("'%Y%m%d%H%M'", datetime("time")))
                        + having(equal(strftime("'%Y%m%d%H'", datetime("time")), strftime("'%Y%m%d%H'", datetime(time)))),
                new DataType[]{DataType.STRING, DataType.LONG_OBJ});
        for (Object[] res : resArray) {
            int key = Integer.parseInt((String) res[0]);
            long value = (Long) res[1];
            result.put(key, value);
        }
        return result;
    }


    /**
     * Groups by '%Y%m' but keys by '%m' alone. Rows for the same month in different years share a
     * key, and their counts are summed.
     */
    public static SparseArray<Long> getCountsByMonthOfYear() {
        SparseArray<Long> result = new SparseArray<>();
        List<Object[]> resArray = DaoUtils.queryListTyped(CountRecord.class,
                select(strftime("'%m'", date("time")), count("time"))
                        + from("times") +
                        groupBy(strftime("'%Y%m'", date("time"))),
                new DataType[]{DataType.STRING, DataType.LONG_OBJ});
        for (Object[] res : resArray) {
            int key = Integer.parseInt((String) res[0]);
            long value = (Long) res[1];
            // The 0L default lets the first row for a key start from zero; month '03' rows with
            // counts 5 and 7 from two years give key 3 the value 12.
            result.put(key, result.get(key, 0L) + value);
        }
        return result;
    }


    /**
     * Groups by date but keys by day of month. Same-day rows from different months
     * are summed.
     */
    public static SparseArray<Long> getCountsByDayOfMonth() {
        SparseArray<Long> result = new SparseArray<>();
        List<Object[]> resArray = DaoUtils.queryListTyped(CountRecord.class,
                select(strftime("'%d'", date("time")), count("time"))
                        + from("times") +
                        groupBy(date("time")),
                new DataType[]{DataType.STRING, DataType.LONG_OBJ});
        for (Object[] res : resArray) {
            int key = Integer.parseInt((String) res[0]);
            long value = (Long) res[1];
            // Day '15' of two months with counts 4 and 6 gives key 15 the value 10.
            result.put(key, result.get(key, 0L) + value);
        }
        return result;
    }


    /**
     * Groups by hour of each date but keys by '%H' alone. Rows for the same hour of different dates
     * are summed.
     */
    public static SparseArray<Long> getCountsByHourOfDay() {
        SparseArray<Long> result = new SparseArray<>();
        List<Object[]> resArray = DaoUtils.queryListTyped(CountRecord.class,
                select(strftime("'%H'", datetime("time")), count("time"))
                        + from("times") +
                        groupBy(strftime("'%Y%m%d%H'", datetime("time"))),
                new DataType[]{DataType.STRING, DataType.LONG_OBJ});
        for (Object[] res : resArray) {
            int key = Integer.parseInt((String) res[0]);
            long value = (Long) res[1];
            // Hour '09' on three dates with counts 1, 2 and 3 gives key 9 the value 6.
            result.put(key, result.get(key, 0L) + value);
        }
        return result;
    }


    /**
     * Groups by full minute but keys by '%M' alone. Matching minutes from different hours
     * are summed.
     */
    public static SparseArray<Long> getCountsByMinute() {
        SparseArray<Long> result = new SparseArray<>();
        List<Object[]> resArray = DaoUtils.queryListTyped(CountRecord.class,
                select(strftime("'%M'", datetime("time")), count("time"))
                        + from("times") +
                        groupBy(strftime("'%Y%m%d%H%M'", datetime("time"))),
                new DataType[]{DataType.STRING, DataType.LONG_OBJ});
        for (Object[] res : resArray) {
            int key = Integer.parseInt((String) res[0]);
            long value = (Long) res[1];
            // parseInt maps '05' to 5, and minute 5 of every hour adds into that one key.
            result.put(key, result.get(key, 0L) + value);
        }
        return result;
    }

    /**
     * Counts every row in the table, including rows with a null name, which queryRecords leaves
     * out.
     */
    public static long getTotalCount() {
        return DaoUtils.countAll(CountRecord.class);
    }
}
