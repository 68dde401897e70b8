package jp.selmelor.library.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import jp.selmelor.touchcounter.service.CounterService;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

	@Test
	public void counterServiceMinuteTickReceiverLivesWithTheService() {
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		Intent tick = new Intent(Intent.ACTION_TIME_TICK);
		assertFalse(application.hasReceiverForIntent(tick));

		ServiceController<CounterService> controller = Robolectric.buildService(CounterService.class).create();
		assertTrue(application.hasReceiverForIntent(tick));

		controller.destroy();
		assertFalse(application.hasReceiverForIntent(tick));
	}
}
