/*
 * Fills the database with touches over three days and sets the OverlayState figures that the main
 * screen reads. It then opens MainActivity, checks its numbers, and checks that its two buttons
 * and its settings menu item start the other screens.
 */
package jp.selmelor.touchcounter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.touchcounter.service2.TouchCounter;
import jp.selmelor.touchcounter.state.OverlayState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final long DAY = 86400000L;

	private static void awaitCounter() throws InterruptedException {
		// Waits up to 10 s for a marker task placed on TouchCounter's queue to run, then idles the
		// main looper so posted updates reach the views.
		CountDownLatch done = new CountDownLatch(1);
		TouchCounter.enqueue(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCountsAndOpensAppsChartAndSettings() throws InterruptedException {
		long now = System.currentTimeMillis();
		// 7 touches two days ago (the best day), 2 yesterday and 3 today
		for (int i = 1; i <= 7; i++) {
			CountDao.saveRecord(now - 2 * DAY - i, "a");
			// With i running from 1 to 7, this saves 7 touches two days back, 2 one day back and 3
			// at now minus i ms, 12 in all.
			if (i <= 2) CountDao.saveRecord(now - DAY - i, "a");
			if (i <= 3) CountDao.saveRecord(now - i, "a");
		}
		awaitCounter();
		// As the counter has them
		OverlayState.todayTotal = 3;
		OverlayState.yesterdayCount = 2;
		OverlayState.totalCount = 12;
		OverlayState.bestDay = CountDao.getBestDay();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitCounter();
		assertEquals("3", text(activity, R.id.today));
		assertEquals("2", text(activity, R.id.yesterday));
		assertEquals("12", text(activity, R.id.total));
		// 12 touches over 3 days average 4 a day; the best day, two days back, held 7.
		assertEquals("4", text(activity, R.id.average_day));
		assertEquals("3", text(activity, R.id.days));
		assertEquals("7", text(activity, R.id.max));
		assertEquals(DateUtils.formatDateTime(activity, now - 2 * DAY, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH),
			text(activity, R.id.max_date));

		activity.findViewById(R.id.button_apps).performClick();
		// Each click is checked through the next activity that Robolectric records as started.
		assertEquals(AppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.button_chart).performClick();
		assertEquals(ChartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The settings item's id is the string resource R.string.settings; a return of true means
		// the menu handled it.
		assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(R.string.settings, 0));
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
