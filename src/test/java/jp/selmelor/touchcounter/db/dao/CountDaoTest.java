/*
 * Exercises CountDao against the real database: totals, the best day and time bounds, per-package
 * counts for a period, and today's and all-time counts for one package. It also covers counts
 * grouped by calendar field. Times come from t() in the default time zone.
 */
package jp.selmelor.touchcounter.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import jp.selmelor.touchcounter.state.Granularities.Granularity;
import jp.selmelor.touchcounter.storage.model.CountRecord;

/** Touches saved through CountDao into the real SQLite database that App opens. */
@RunWith(RobolectricTestRunner.class)
public class CountDaoTest {
    private static long t(int y, int mo, int d, int h, int mi) {
        return new DateTime(y, mo, d, h, mi).getMillis();
    }

    @Test
    public void countsTotalBestDayAndBounds() {
        long before = System.currentTimeMillis();
        // An empty table gives 0 touches and a best day of 0, while both time bounds come out no
        // earlier than the current time rather than 0.
        assertEquals(0, CountDao.getTotalCount());
        assertEquals(0, CountDao.getBestDay()[1]);
        assertTrue(CountDao.getEarliestTime() >= before);
        assertTrue(CountDao.getLatestTime() >= before);

        long future = before + 2 * 86400000L;
        CountDao.saveRecord(t(2023, 5, 10, 9, 15), "a");
        // insertTime writes the same shared record again: each touch must be its own row
        CountDao.insertTime(t(2023, 5, 10, 9, 40));
        CountDao.saveRecord(t(2023, 5, 11, 10, 0), "b");
        CountDao.insertTime(future);

        assertEquals(4, CountDao.getTotalCount());
        // getCountAt counts the whole day holding the time: 00:01 on the 11th gives 1 even though
        // that day's touch is at 10:00.
        assertEquals(2, CountDao.getCountAt(t(2023, 5, 10, 23, 59)));
        assertEquals(1, CountDao.getCountAt(t(2023, 5, 11, 0, 1)));
        // best[0] is a time on the best day, and best[1] is that day's count.
        long[] best = CountDao.getBestDay();
        assertEquals(new LocalDate(2023, 5, 10), new LocalDate(best[0]));
        assertEquals(2, best[1]);
        assertEquals(t(2023, 5, 10, 9, 15), CountDao.getEarliestTime());
        assertEquals(future, CountDao.getLatestTime());
    }

    private static Map<String, Long> records(long time, Granularity granularity) {
        Map<String, Long> counts = new TreeMap<>();
        // Each record's time field carries its count here, and the TreeMap sorts by name so the
        // strings compare stably.
        for (CountRecord r : CountDao.queryRecords(time, granularity)) counts.put(r.name, r.time);
        return counts;
    }

    @Test
    public void queryRecordsCountsEachPackageInThePeriodAsked() {
        CountDao.saveRecord(t(2023, 5, 10, 9, 15), "a");
        CountDao.saveRecord(t(2023, 5, 10, 9, 16), "a");
        CountDao.saveRecord(t(2023, 5, 10, 10, 15), "a");
        CountDao.saveRecord(t(2023, 5, 11, 9, 15), "a");
        CountDao.saveRecord(t(2023, 6, 1, 9, 15), "a");
        CountDao.saveRecord(t(2024, 1, 1, 9, 0), "a");
        CountDao.saveRecord(t(2023, 5, 10, 9, 20), "b");

        long at = t(2023, 5, 10, 9, 30);
        // Each level takes in one wider span around 9:30. The hour holds a's 9:15 and 9:16, the
        // day adds 10:15, the month adds the next day's touch, the year adds the one a month
        // later, and the widest adds the next year's.
        assertEquals("{a=2, b=1}", records(at, Granularity.MINUTE).toString());
        assertEquals("{a=3, b=1}", records(at, Granularity.HOUR).toString());
        assertEquals("{a=4, b=1}", records(at, Granularity.DAY).toString());
        assertEquals("{a=5, b=1}", records(at, Granularity.MONTH).toString());
        assertEquals("{a=6, b=1}", records(at, Granularity.YEAR).toString());
        // Only a's 9:00 touch falls in that hour of the following year.
        assertEquals("{a=1}", records(t(2024, 1, 1, 9, 59), Granularity.MINUTE).toString());
    }

    @Test
    public void foregroundCountsTodayAndInAll() {
        long now = System.currentTimeMillis();
        CountDao.saveRecord(now, "a");
        CountDao.saveRecord(now + 1, "a");
        CountDao.saveRecord(now - 3 * 86400000L, "a");
        CountDao.saveRecord(now + 2, "b");

        // now minus 3 days is outside today but inside a's total, and an unknown package gives 0.
        assertEquals(2, CountDao.getTodayCount("a"));
        assertEquals(3, CountDao.getTotalCount("a"));
        assertEquals(1, CountDao.getTodayCount("b"));
        assertEquals(0, CountDao.getTotalCount("c"));
    }

    @Test
    public void countsByPeriodAndTotalsAcrossPeriods() {
        CountDao.saveRecord(t(2023, 5, 10, 9, 15), "a");
        CountDao.saveRecord(t(2023, 5, 10, 9, 15) + 30000, "a");
        CountDao.saveRecord(t(2023, 5, 10, 10, 15), "a");
        CountDao.saveRecord(t(2023, 6, 10, 9, 15), "a");
        CountDao.saveRecord(t(2024, 5, 11, 9, 16), "a");

        assertEquals("{2023=4, 2024=1}", CountDao.getCountsByYear().toString());
        assertEquals("{5=3, 6=1}", CountDao.getCountsByMonth(t(2023, 1, 1, 0, 0)).toString());
        assertEquals("{10=3}", CountDao.getCountsByDay(t(2023, 5, 31, 0, 0)).toString());
        assertEquals("{9=2, 10=1}", CountDao.getCountsByHour(t(2023, 5, 10, 0, 0)).toString());
        // The touch 30 s after 9:15 stays in minute 15, which is why that minute shows 2.
        assertEquals("{15=2}", CountDao.getCountsByMinuteOfHour(t(2023, 5, 10, 9, 59)).toString());
        // The totals per key add up every period with that key
        assertEquals("{5=4, 6=1}", CountDao.getCountsByMonthOfYear().toString());
        assertEquals("{10=4, 11=1}", CountDao.getCountsByDayOfMonth().toString());
        // Hour 9 gathers 9:15, 9:15:30, the next month's 9:15 and the next year's 9:16.
        assertEquals("{9=4, 10=1}", CountDao.getCountsByHourOfDay().toString());
        assertEquals("{15=4, 16=1}", CountDao.getCountsByMinute().toString());
    }
}
