package jp.selmelor.base.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.activity.MainActivity;
import jp.selmelor.touchcounter.control.CounterServiceControl;
import jp.selmelor.touchcounter.service2.TouchCounter;
import jp.selmelor.touchcounter.state.OverlayState;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void mainActivityRefreshesOnTapsOnlyWhileResumed() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Lets the start-up load finish first, so it cannot overwrite the counts set below.
		final CountDownLatch loaded = new CountDownLatch(1);
		TouchCounter.enqueue(new Runnable() {
			@Override
			public void run() {
				loaded.countDown();
			}
		});
		loaded.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		TextView today = controller.get().findViewById(R.id.today);

		OverlayState.todayTotal = 5;
		CounterServiceControl.broadcastTap(System.currentTimeMillis());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5", today.getText().toString());

		controller.pause();
		OverlayState.todayTotal = 6;
		CounterServiceControl.broadcastTap(System.currentTimeMillis());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5", today.getText().toString());
	}
}
