/*
 * Drives the main menu's ServiceSwitch inside a Robolectric activity and reads the outcome from
 * shadows: with overlay permission it stores "enable" and starts or stops CounterService, and
 * without the permission it opens the permission screen instead.
 */
package jp.selmelor.touchcounter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.service.CounterService;
import jp.selmelor.view.EmphasisView;

@RunWith(RobolectricTestRunner.class)
public class ServiceSwitchTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * setup() runs create, start and resume, so the switch is added to a shown window.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * The main menu's switch, attached to the screen.
	 */
	private ServiceSwitch attachSwitch() {
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		// Inflated with attachToRoot false so it takes the FrameLayout's layout params and the
		// call returns the switch itself, not the parent; it is then added by hand.
		ServiceSwitch serviceSwitch = (ServiceSwitch) LayoutInflater.from(activity).inflate(R.layout.menu_service_switch, parent, false);
		parent.addView(serviceSwitch);
		return serviceSwitch;
	}

	@Test
	public void switchStoresEnableAndStartsAndStopsTheService() {
		// Makes Settings.canDrawOverlays answer true, so turning the switch on goes to the service
		// rather than to the permission screen.
		ShadowSettings.setCanDrawOverlays(true);
		ServiceSwitch serviceSwitch = attachSwitch();
		// The first start lays the dim veil around the switch.
		assertTrue(ShadowToast.getLatestToast().getView().findViewById(android.R.id.background) instanceof EmphasisView);

		serviceSwitch.setChecked(true);
		// Read with default false, so true can only come from the switch writing it; the off check
		// below reads with default true for the same reason.
		assertTrue(prefs.getBoolean("enable", false));
		assertEquals(CounterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.process = app.getPackageName();
		running.service = new ComponentName(app, CounterService.class);
		// Lists CounterService, in this package's process, among the running services the
		// ActivityManager shadow reports, before the switch is turned off.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		serviceSwitch.setChecked(false);
		assertFalse(prefs.getBoolean("enable", true));
		assertEquals(CounterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void withoutOverlayPermissionTheSwitchAsksForIt() {
		ShadowSettings.setCanDrawOverlays(false);
		attachSwitch().setChecked(true);
		// Nothing is started as a service; the only start is the permission screen.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
	}
}
