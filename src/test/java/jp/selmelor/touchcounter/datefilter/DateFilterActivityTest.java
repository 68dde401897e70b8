/*
 * Provides shared helpers that open AppsActivity, wait out its loading and make spinner picks the
 * way the framework delivers them; AppsActivityTest uses them too. The test walks the date
 * spinners downward and back up, checking the range and selected time the activity holds after
 * each pick.
 */
package jp.selmelor.touchcounter.datefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.activity.AppsActivity;
import jp.selmelor.touchcounter.state.Granularities.Granularity;
import jp.selmelor.touchcounter.widget.DateSpinner;

@RunWith(RobolectricTestRunner.class)
public class DateFilterActivityTest {

	public static AppsActivity open() throws InterruptedException {
		// Robolectric's clock, which the framework's date checks read, set to the app's
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
		settle(activity);
		return activity;
	}

	/** Runs the main looper until the screen's load has ended. */
	public static void settle(AppsActivity activity) throws InterruptedException {
		// This allows about 10 s of 10 ms rounds before failing. The load counts as done only when
		// the loading view is gone and no progress dialog is showing.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (activity.findViewById(R.id.loading).getVisibility() == View.GONE && !(dialog instanceof ProgressDialog && dialog.isShowing()))
				return;
			Thread.sleep(10);
		}
		fail("still loading");
	}

	/**
	 * As a user picks an entry. Robolectric's spinner reports a pick at once, before DateSpinner
	 * has cleared the spinners below; the framework reports it after layout, as done here.
	 */
	@SuppressWarnings("unchecked")
	public static void choose(AppsActivity activity, int spinnerId, String label) throws InterruptedException {
		DateSpinner spinner = activity.findViewById(spinnerId);
		assertTrue(spinner.isEnabled());
		// Finds the label's position in the adapter; the year list holds "" as the entry for no
		// choice.
		int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(label);
		spinner.setPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		// The down event comes before the listener call, as a user's pick starts with a touch, and
		// the position is also passed as the row id.
		spinner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
		settle(activity);
	}

	@Test
	public void theRangeIsOneLevelBelowTheLastChosenField() throws InterruptedException {
		AppsActivity activity = open();
		String year = Integer.toString(new DateTime(System.currentTimeMillis()).getYear());
		// With nothing picked, the opening day is shown by hour.
		assertEquals(Granularity.HOUR, activity.range);

		choose(activity, R.id.spinner_hour, "5");
		assertEquals(Granularity.MINUTE, activity.range);
		assertEquals(5, new DateTime(activity.selectedTime).getHourOfDay());

		choose(activity, R.id.spinner_day, "1");
		assertEquals(Granularity.HOUR, activity.range);
		assertEquals(1, new DateTime(activity.selectedTime).getDayOfMonth());
		// Choosing the day clears the hour spinner to its empty entry, so the range goes back to
		// the day's hours.
		assertEquals("", ((DateSpinner) activity.findViewById(R.id.spinner_hour)).getSelectedItem());

		choose(activity, R.id.spinner_month, "2");
		// Month 2 is shown by day.
		assertEquals(Granularity.DAY, activity.range);
		assertEquals(2, new DateTime(activity.selectedTime).getMonthOfYear());

		// The year list rebuilt with the same years keeps its link to the month
		((DateSpinner) activity.findViewById(R.id.spinner_year)).setAdapter(activity.selectedTime);
		choose(activity, R.id.spinner_year, "");
		assertEquals(Granularity.YEAR, activity.range);
		// The empty year means the whole record, shown by year, and the month spinner is disabled
		// under it.
		assertTrue(!activity.findViewById(R.id.spinner_month).isEnabled());

		choose(activity, R.id.spinner_year, year);
		// Picking a year again shows that year's months.
		assertEquals(Granularity.MONTH, activity.range);
		assertEquals(year, Integer.toString(new DateTime(activity.selectedTime).getYear()));
	}
}
