/*
 * Saves touches with CountDao and opens the chart screen. When a range is given, it switches the
 * screen to that range and selected time and reloads, each time waiting until OverlayState no
 * longer reports batching. line() reads one data set's y values as whole numbers, which the tests
 * compare as space-separated strings. onValueSelected stands in for a tap on a point, after which
 * the text views hold that point's figures.
 */
package jp.selmelor.touchcounter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.control.CounterServiceControl;
import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.touchcounter.state.Granularities.Granularity;
import jp.selmelor.touchcounter.state.OverlayState;

/** The chart screen on touches stored in the real database. Lines: 0 average, 1 sum, 2 count. */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

	private static void touch(DateTime time, int count) {
		// Touches land 1 ms apart from the given time, e.g. 10:05:00.000, .001 and .002 for a
		// count of 3, so they all stay in the same minute.
		for (int i = 0; i < count; i++) CountDao.saveRecord(time.plusMillis(i).getMillis(), "app");
	}

	/** Opens the chart (first load: today by hour), then shows the given period as the date filter would. */
	private static ChartActivity show(Granularity range, DateTime time) throws InterruptedException {
		// As TouchCounter's first task loads it
		OverlayState.totalCount = CountDao.getTotalCount();
		ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
		awaitLoad();
		if (range != null) {
			activity.range = range;
			activity.selectedTime = time.getMillis();
			activity.reloadData();
			awaitLoad();
		}
		return activity;
	}

	private static void awaitLoad() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// This allows up to 1000 rounds of 10 ms, about 10 s; after that it returns without
		// failing and the assertions decide.
		for (int i = 0; i < 1000 && OverlayState.isBatching(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static LineDataSet set(ChartActivity activity, int i) {
		return (LineDataSet) ((LineChart) activity.findViewById(R.id.chart)).getData().getDataSetByIndex(i);
	}

	private static String line(ChartActivity activity, int i) {
		StringBuilder values = new StringBuilder();
		// The cast to long cuts off fractions, so an average of 1 touch over 3 days, 0.33, reads
		// 0.
		for (Entry e : set(activity, i).entries) values.append(' ').append((long) e.getY());
		return values.toString().trim();
	}

	private static String text(ChartActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void drawsCountRunningSumAndAverageOfTheChosenDayAndShowsASelectedHour() throws Exception {
		DateTime yesterday = DateTime.now().withTimeAtStartOfDay().minusDays(1);
		touch(yesterday.withTime(10, 5, 0, 0), 3);
		touch(yesterday.withTime(14, 0, 0, 0), 1);
		touch(yesterday.minusDays(1).withTime(10, 30, 0, 0), 3);

		// HOUR with noon yesterday shows yesterday split by hour, so the day before is left out of
		// count and sum.
		ChartActivity activity = show(Granularity.HOUR, yesterday.withHourOfDay(12));

		assertEquals("0 0 0 0 0 0 0 0 0 0 3 0 0 0 1 0 0 0 0 0 0 0 0 0", line(activity, 2));
		assertEquals("0 0 0 0 0 0 0 0 0 0 3 3 3 3 4 4 4 4 4 4 4 4 4 4", line(activity, 1));
		// hour 10 holds 6 touches over the 3 days from the first touch to today
		assertEquals("0 0 0 0 0 0 0 0 0 0 2 0 0 0 0 0 0 0 0 0 0 0 0 0", line(activity, 0));

		// A tap on the count line
		activity.onValueSelected(set(activity, 2).entries.get(14));
		// Entry 14 is hour 14: it shows its own count of 1, the running sum of 4 up to it, and the
		// average row.
		assertEquals("1", text(activity, R.id.count));
		assertEquals("4", text(activity, R.id.sum));
		assertEquals("0", text(activity, R.id.average));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.average_layout).getVisibility());
	}

	@Test
	public void averagesDivideTheTotalsOfAllHoursByTheHoursSpanned() throws Exception {
		DateTime hour = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
		touch(hour.minusHours(2).withMinuteOfHour(5), 3);
		touch(hour.minusHours(1).withMinuteOfHour(5), 3);
		touch(hour.minusHours(1).withMinuteOfHour(7), 2);

		ChartActivity activity = show(Granularity.MINUTE, hour.minusHours(1));

		// minute 5: 6 touches over 3 hours; minute 7: 2 over 3
		assertEquals("0 0 0 0 0 2 0 0 0", line(activity, 0).substring(0, 17));
		assertEquals(60, set(activity, 0).entries.size());
		// The count covers only the chosen hour, so minute 5 has 3, not 6.
		assertEquals("0 0 0 0 0 3 0 2 0", line(activity, 2).substring(0, 17));
	}

	@Test
	public void yearsSpanWholeDecadesWithoutAnAverageLine() throws Exception {
		touch(new DateTime(2016, 3, 1, 12, 0), 2);
		touch(new DateTime(2018, 7, 1, 12, 0), 3);

		ChartActivity activity = show(Granularity.YEAR, DateTime.now());

		LineChart chart = (LineChart) activity.findViewById(R.id.chart);
		assertEquals(2010f, chart.getXAxis().mAxisMinimum, 0);
		assertEquals(2020f, chart.getXAxis().mAxisMaximum, 0);
		// There are nine entries, 2010 to 2018, with 2016 at index 6 and 2018 at index 8, and the
		// sum runs 2, 2, 5.
		assertEquals("0 0 0 0 0 0 2 0 3", line(activity, 2));
		assertEquals("0 0 0 0 0 0 2 2 5", line(activity, 1));
		assertFalse(set(activity, 0).visible);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.check_average).getVisibility());

		// Entry 8 is 2018: it shows its count of 3, the sum of 5 up to that year, and no average
		// row.
		activity.onValueSelected(set(activity, 0).entries.get(8));
		assertEquals("3", text(activity, R.id.count));
		assertEquals("5", text(activity, R.id.sum));
		assertEquals(View.GONE, activity.findViewById(R.id.average_layout).getVisibility());
		assertEquals("2018", text(activity, R.id.date));
	}

	@Test
	public void aTapInTheShownPeriodGrowsCountSumAndAverage() throws Exception {
		DateTime now = DateTime.now();
		// DateUtils.isToday reads Android's clock, which Robolectric starts elsewhere
		SystemClock.setCurrentTimeMillis(now.getMillis());
		touch(now.minusMillis(10), 2);

		// A null range keeps the first load, which shows today by hour.
		ChartActivity activity = show(null, null);
		// The tap is broadcast and the main looper idled, with no reloadData call.
		CounterServiceControl.broadcastTap(now.getMillis());
		shadowOf(Looper.getMainLooper()).idle();

		String[] count = line(activity, 2).split(" "), sum = line(activity, 1).split(" "), average = line(activity, 0).split(" ");
		// Today's lines stop at the current hour, giving hourOfDay + 1 entries, e.g. 15 during
		// hour 14.
		assertEquals(now.getHourOfDay() + 1, count.length);
		// The 2 stored touches plus the tap give 3 for count and sum, and an average of 3 over the
		// single day spanned.
		assertEquals("3", count[now.getHourOfDay()]);
		assertEquals("3", sum[now.getHourOfDay()]);
		assertEquals("3", average[now.getHourOfDay()]);
	}
}
