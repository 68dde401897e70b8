/*
 * Long-running service that keeps the count notification, a fullscreen overlay and the counter
 * overlay on screen. onCreate stops at once without overlay permission; otherwise it queues the
 * first display work through TouchCounter.enqueue. registerReceivers adds receivers that refresh
 * on clock events, react to screen state, forward foreground-package changes and re-show the
 * notification on taps. onStartCommand stops the service when the enable preference is off, and
 * otherwise handles refresh, pause and resume actions.
 */
package jp.selmelor.touchcounter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Map;

import jp.selmelor.library.service.BaseService;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.service2.NotificationHelper;
import jp.selmelor.touchcounter.service2.OverlayManager;
import jp.selmelor.touchcounter.service2.TouchCounter;
import jp.selmelor.view.FullscreenView;
import jp.selmelor.ads.FullscreenOverlay;
import jp.selmelor.common.Preferences;
import jp.selmelor.system.PermissionChecks;

@SuppressWarnings("unused")
public class CounterService extends BaseService implements FullscreenView.OnFullscreenListener {

	@Override public void onCreate() {
		super.onCreate();

		if (!PermissionChecks.canDrawOverlays()) {
			// Returning skips all setup. onDestroy still runs after stopSelf and calls the hide
			// methods on things never shown.
			stopSelf();
			return;
		}

		// Called directly, before the queued task that shows the notification.
		NotificationHelper.update();
		TouchCounter.enqueue(new Runnable() {
			@Override public void run() {
				NotificationHelper.show(CounterService.this);
				FullscreenOverlay.show(CounterService.this);
				OverlayManager.show();
				OverlayManager.update();
				TouchCounter.queryForeground(0L);
			}
		});
	}

	@Override public void onDestroy() {
		// Teardown runs before super.onDestroy.
		FullscreenOverlay.hide();
		OverlayManager.hide();
		OverlayManager.removeOverlay();
		NotificationHelper.hide(this);
		super.onDestroy();
	}

	@Override
	public final void registerReceivers(Map<BroadcastReceiver, IntentFilter> receivers,
						   Map<BroadcastReceiver, IntentFilter> tapReceivers) {
		super.registerReceivers(receivers, tapReceivers);

		// Fires each minute on ACTION_TIME_TICK and also on clock or time-zone changes. It
		// refreshes the overlay text and notification in a task queued like the start-up work.
		BroadcastReceiver timeReceiver = new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				TouchCounter.enqueue(new Runnable() {
					@Override public void run() {
						OverlayManager.updateText();
						NotificationHelper.show(CounterService.this);
					}
				});
			}
		};
		IntentFilter timeFilter = new IntentFilter();
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
		timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		receivers.put(timeReceiver, timeFilter);

		BroadcastReceiver screenReceiver = new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				// Guards the switch, which would throw NullPointerException on a null action
				// string.
				if (intent == null || intent.getAction() == null) return;
				switch (intent.getAction()) {
					case Intent.ACTION_SCREEN_OFF:
						// Before Android O the overlay is removed while the screen is off if it should stay hidden on the keyguard
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O &&
								Preferences.getBoolean(R.string.key_overlay_hide_keyguard, false))
							OverlayManager.removeOverlay();
						break;

					// SCREEN_ON and USER_PRESENT both just refresh the overlay.
					default:
						OverlayManager.update();
				}
			}
		};
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		receivers.put(screenReceiver, screenFilter);

		receivers.put(new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				if (intent == null) return;
				// getStringExtra returns null when the sender left out this extra, and that null
				// is passed on as is.
				TouchCounter.queuePackage(intent.getStringExtra("jp.selmelor.intent.extra.package.NAME"));
			}
		}, new IntentFilter("jp.selmelor.intent.action.FOREGROUND_PACKAGE_CHANGED"));

		// Tap broadcasts go into the second map handed in by BaseService, separate from the other
		// receivers.
		tapReceivers.put(new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				NotificationHelper.show(CounterService.this);
			}
		}, new IntentFilter("jp.selmelor.touchcounter.intent.action.TAPPED"));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		OverlayManager.update();
	}

	@Override public int onStartCommand(Intent intent, int flags, int startId) {

		// Checked on every start command, so a start after the flag is cleared stops the service.
		// super.onStartCommand still runs in both branches and supplies the return value.
		if (!Preferences.getBoolean(R.string.key_enable, false)) stopSelf();

		else if (intent != null && intent.getAction() != null)
			switch (intent.getAction()) {
				case "jp.selmelor.intent.action.SERVICE_REFRESH":
					// Hides the notification, updates it, shows it again and refreshes the
					// overlay, all in one queued task.
					TouchCounter.enqueue(new Runnable() {
						@Override public void run() {
							NotificationHelper.hide(CounterService.this);
							NotificationHelper.update();
							NotificationHelper.show(CounterService.this);
							OverlayManager.update();
							TouchCounter.queryForeground(0L);
						}
					});
					break;

				case "jp.selmelor.intent.action.SERVICE_PAUSE":
					// Pause and resume run directly rather than queued, each followed by an
					// overlay update.
					OverlayManager.setSuspended(true);
					OverlayManager.update();
					break;

				case "jp.selmelor.intent.action.SERVICE_RESUME":
					OverlayManager.setSuspended(false);
					OverlayManager.update();
					break;
			}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override public final void onFullscreen() {
		// Both fullscreen callbacks refresh only when the hide-in-fullscreen option is on;
		// otherwise the overlay is left as is.
		if (Preferences.getBoolean(R.string.key_overlay_hide_fullscreen, false)) OverlayManager.update();
	}

	@Override public final void onNotFullscreen() {
		if (Preferences.getBoolean(R.string.key_overlay_hide_fullscreen, false)) OverlayManager.update();
	}
}
