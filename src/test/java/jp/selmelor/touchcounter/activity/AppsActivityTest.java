/*
 * Drives the per-app list screen with touches that are either saved through CountDao or delivered
 * as live broadcasts, opening it and waiting on it through DateFilterActivityTest's helpers.
 * shown() flattens the header and every row into one string, so a single assertion checks the app
 * count, the sum and the row order at once. receive() imitates the per-app broadcast, and
 * CounterServiceTest.settle runs the counter's queue and the main thread before a reading.
 */
package jp.selmelor.touchcounter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selmelor.db.DatabaseManager;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.datefilter.DateFilterActivityTest;
import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.touchcounter.service.CounterServiceTest;
import jp.selmelor.touchcounter.service2.TouchCounter;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

	/** The app count and the sum, then each row's name and count in the list's order. */
	private static String shown(AppsActivity activity) {
		// The header comes first, e.g. "2 4" for two apps and four touches.
		StringBuilder text = new StringBuilder(((TextView) activity.findViewById(R.id.app)).getText() + " " + ((TextView) activity.findViewById(R.id.sum)).getText());
		ListView list = activity.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build each row anew, so rows are read without
			// being laid out on screen.
			View row = list.getAdapter().getView(i, null, list);
			text.append(", ").append(((TextView) row.findViewById(R.id.name)).getText()).append(' ').append(((TextView) row.findViewById(R.id.count)).getText());
		}
		return text.toString();
	}

	private static void receive(String packageName) {
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("jp.selmelor.touchcounter.intent.action.RECEIVE")
			.putExtra("jp.selmelor.touchcounter.intent.extra.NAME", packageName));
		// LocalBroadcastManager only queues delivery on the main looper; idling it runs the
		// screen's receiver before the caller reads the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsEachAppsTouchesForTheChosenPeriodMostTouchedFirst() throws InterruptedException {
		long now = System.currentTimeMillis();
		// This is the same instant one year earlier, so b's three touches fall outside the opening
		// period.
		long lastYear = new DateTime(now).withYear(new DateTime(now).getYear() - 1).getMillis();
		for (int i = 1; i <= 3; i++) {
			CountDao.saveRecord(now - i, "com.example.a");
			CountDao.saveRecord(lastYear - i, "com.example.b");
		}
		CountDao.saveRecord(now - 4, "com.example.b");

		AppsActivity activity = DateFilterActivityTest.open();
		// The opening period leaves out last year, which leaves two apps: a's 3 touches and b's 1
		// touch at now minus 4 ms, 4 in all.
		assertEquals("2 4, com.example.a 3, com.example.b 1", shown(activity));

		// Nothing chosen: the whole record
		DateFilterActivityTest.choose(activity, R.id.spinner_year, "");
		assertEquals("2 7, com.example.b 4, com.example.a 3", shown(activity));
	}

	@Test
	public void liveTouchesAreAddedOnlyWhileTheCurrentPeriodIsShown() throws InterruptedException {
		AppsActivity activity = DateFilterActivityTest.open();
		receive("com.example.a");
		receive("com.example.a");
		assertEquals("1 2, com.example.a 2", shown(activity));

		// Another month of this year
		DateFilterActivityTest.choose(activity, R.id.spinner_month, Integer.toString(new DateTime(System.currentTimeMillis()).getMonthOfYear() % 12 + 1));
		receive("com.example.a");
		// The shown month is not the current one, so the live touch is left out and the header
		// reads 0 apps, 0 touches.
		assertEquals("0 0", shown(activity));
	}

	@Test
	public void aTouchIsListedOnlyWhenItsAppIsReported() throws InterruptedException {
		CountDao.saveRecord(System.currentTimeMillis() - 1, "com.example.a");
		AppsActivity activity = DateFilterActivityTest.open();
		TouchCounter.queuePackage(null);
		TouchCounter.recordTouch(System.currentTimeMillis());
		CounterServiceTest.settle();
		// With no package queued, the recorded touch adds no row, leaving only the single stored
		// touch.
		assertEquals("1 1, com.example.a 1", shown(activity));

		TouchCounter.queuePackage("com.example.a");
		TouchCounter.recordTouch(System.currentTimeMillis());
		CounterServiceTest.settle();
		assertEquals("1 2, com.example.a 2", shown(activity));
	}

	@Test
	public void aTouchDuringAReloadIsNotListedTwice() throws InterruptedException {
		CountDao.saveRecord(System.currentTimeMillis() - 1, "com.example.a");
		AppsActivity activity = DateFilterActivityTest.open();
		// Holds the database's one connection, so the reload's query waits while the touch arrives
		SQLiteDatabase db = DatabaseManager.getHelper().getWritableDatabase();
		db.beginTransaction();
		activity.reloadData();
		receive("com.example.a");
		db.endTransaction();
		DateFilterActivityTest.settle(activity);
		// The reload's query finds the saved touch. The count of 1, not 2, shows that the touch
		// which arrived while the query waited is not added on top of it.
		assertEquals("1 1, com.example.a 1", shown(activity));
	}
}
