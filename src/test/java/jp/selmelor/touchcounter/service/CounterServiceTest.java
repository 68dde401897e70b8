/*
 * Runs CounterService under Robolectric as the app starts it: first the overlay permission and the
 * enable preference are set and a local receiver collects its broadcasts, then the service is
 * created. Tests reach the service through the window manager's overlay views, start commands
 * named by the ACTION prefix, and system broadcasts. They then read CountDao, OverlayState, the
 * overlay text and the foreground notification.
 */
package jp.selmelor.touchcounter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.touchcounter.service2.OverlayManager;
import jp.selmelor.touchcounter.service2.TouchCounter;
import jp.selmelor.touchcounter.state.OverlayState;

/** The running counter as App and the receivers start it, with the overlay permission granted. */
@RunWith(RobolectricTestRunner.class)
public class CounterServiceTest {
	private static final String ACTION = "jp.selmelor.intent.action.";
	private static final String TAPPED = "jp.selmelor.touchcounter.intent.action.TAPPED";
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Holds every collected local broadcast in arrival order, which the tests index as 0 and 1.
	 */
	private final List<Intent> received = new ArrayList<>();
	private ServiceController<CounterService> controller;

	/** Runs what TouchCounter's queue and the main thread have pending, in turn. */
	public static void settle() throws InterruptedException {
		// Runs three rounds of a marker task followed by a main-looper idle, each waiting up to 10
		// s, so work handed from one side to the other and back also runs.
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			TouchCounter.enqueue(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Before
	public void start() throws InterruptedException {
		// Both are set before create because without either the service stops itself, as the stop
		// test shows.
		ShadowSettings.setCanDrawOverlays(true);
		prefs.edit().putBoolean("enable", true).commit();
		IntentFilter filter = new IntentFilter(TAPPED);
		filter.addAction("jp.selmelor.touchcounter.intent.action.RECEIVE");
		filter.addAction("jp.selmelor.touchcounter.intent.action.DATE_CHANGED");
		// Registered before the service exists so that broadcasts sent while it starts are caught
		// too.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, filter);
		controller = Robolectric.buildService(CounterService.class).create();
		settle();
	}

	@After
	public void stop() throws InterruptedException {
		// Cleared before the service is destroyed so that the suspended flag is not left set.
		OverlayManager.setSuspended(false);
		controller.destroy();
		settle();
	}

	/** The counting window (watching outside touches) or the text window. */
	private View window(boolean watch) {
		// The counting window is the view whose layout flags include FLAG_WATCH_OUTSIDE_TOUCH, and
		// the text window is the first FrameLayout; the result is null when neither is attached,
		// as after a pause.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews())
			if (watch ? (((WindowManager.LayoutParams) view.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0
					: view instanceof FrameLayout) return view;
		return null;
	}

	private void command(String action) throws InterruptedException {
		// Uses flags 0 and start id 1; settle then lets the command's effects land before the
		// assertions.
		controller.withIntent(new Intent(ACTION + action)).startCommand(0, 1);
		settle();
	}

	@Test
	public void touchThroughTheOverlayIsStoredCountedAndBroadcastWithItsTime() throws InterruptedException {
		// Queued before the touch so that the stored row and the second broadcast carry this
		// package.
		TouchCounter.queuePackage("com.example.app");
		long today = OverlayState.todayTotal, total = OverlayState.totalCount;
		long before = System.currentTimeMillis();
		// ACTION_OUTSIDE is what a watching window receives for a touch elsewhere on the screen.
		window(true).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		settle();

		assertEquals(1, CountDao.getTotalCount());
		assertEquals(1, CountDao.getTotalCount("com.example.app"));
		assertEquals(today + 1, OverlayState.todayTotal);
		assertEquals(total + 1, OverlayState.totalCount);
		// The first broadcast is TAPPED with the touch time, and the second carries the package
		// name.
		assertEquals(TAPPED, received.get(0).getAction());
		long time = received.get(0).getLongExtra("jp.selmelor.touchcounter.intent.extra.TIME", 0);
		assertTrue(time >= before && time <= System.currentTimeMillis());
		assertEquals("com.example.app", received.get(1).getStringExtra("jp.selmelor.touchcounter.intent.extra.NAME"));
	}

	@Test
	public void refreshShowsTheItemsBeforeNoneInTheOverlayAndTheNotification() throws InterruptedException {
		// Items after NONE are not shown, so the overlay keeps Yesterday and Total, one per line.
		prefs.edit().putString("overlay_items", "[\"YESTERDAY\",\"TOTAL\",\"NONE\",\"TODAY\"]").commit();
		OverlayState.todayTotal = 1;
		OverlayState.yesterdayCount = 2;
		OverlayState.totalCount = 9;
		command("SERVICE_REFRESH");

		assertEquals("Yesterday: 2\nTotal: 9", ((TextView) ((FrameLayout) window(false)).getChildAt(0)).getText().toString());
		// No stored notification items: the settings' order, NONE fourth
		Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
		// The notification joins its items with commas instead of new lines.
		assertEquals("Today: 1, Yesterday: 2, Total: 9", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void pauseRemovesBothOverlaysAndResumeBringsThemBack() throws InterruptedException {
		assertNotNull(window(true));
		assertNotNull(window(false));
		// A pause leaves neither window attached, and resume adds both back.
		command("SERVICE_PAUSE");
		assertNull(window(true));
		assertNull(window(false));
		command("SERVICE_RESUME");
		assertNotNull(window(true));
		assertNotNull(window(false));
	}

	@Test
	public void serviceStopsItselfWhenDisabledOrWithoutOverlayPermission() throws InterruptedException {
		prefs.edit().putBoolean("enable", false).commit();
		// With enable set to false, a resume command makes the service stop itself.
		command("SERVICE_RESUME");
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());

		ShadowSettings.setCanDrawOverlays(false);
		// A second service created without overlay permission stops itself during create.
		assertTrue(shadowOf(Robolectric.buildService(CounterService.class).create().get()).isStoppedBySelf());
	}

	@Test
	public void getEnabledAnswersWithThePackageAndTheFlag() {
		final Bundle[] answer = new Bundle[1];
		// Sends an ordered broadcast whose final receiver keeps the result extras only on
		// RESULT_OK; the array lets the inner class hand them back.
		app.sendOrderedBroadcast(new Intent(ACTION + "GET_ENABLED"), null, new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				if (getResultCode() == Activity.RESULT_OK) answer[0] = getResultExtras(false);
			}
		}, null, 0, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getPackageName(), answer[0].getString("jp.selmelor.intent.extra.package.NAME"));
		assertTrue(answer[0].getBoolean("jp.selmelor.intent.extra.ENABLE"));
	}

	@Test
	public void minuteTickOnANewDayMovesTodayToYesterday() throws InterruptedException {
		// countsDay is the last millisecond of yesterday, so the tick finds that the day has
		// changed and moves today's 4 to yesterday.
		OverlayState.countsDay = new DateTime().dayOfMonth().roundFloorCopy().minusMillis(1);
		OverlayState.todayTotal = 4;
		// A system broadcast goes through the application, not LocalBroadcastManager, while the
		// DATE_CHANGED answer arrives on the local receiver.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		settle();

		assertEquals(4, OverlayState.yesterdayCount);
		assertEquals(0, OverlayState.todayTotal);
		assertEquals("jp.selmelor.touchcounter.intent.action.DATE_CHANGED", received.get(0).getAction());
	}
}
