/*
 * Settings screen that, when recreated while showing ManagementPreferenceFragment, refreshes
 * TouchCounter's foreground setting and starts the counter service after recreating.
 */
package jp.selmelor.touchcounter.activity;

import android.os.Handler;
import android.view.Menu;

import jp.selmelor.base.activity.BaseSettingsActivity;
import jp.selmelor.fragment.ManagementPreferenceFragment;
import jp.selmelor.touchcounter.control.CounterServiceControl;
import jp.selmelor.touchcounter.service2.TouchCounter;

public class SettingsActivity extends BaseSettingsActivity {

	@Override
	public void recreate() {
		// Compares exact class names, so subclasses of that fragment take the plain recreate path.
		if (currentFragment != null
			&& ManagementPreferenceFragment.class.getName().equals(currentFragment.getClass().getName())) {
			TouchCounter.updateShowForeground();
			super.recreate();

			// Posted so the service start runs after the current message, once the recreate has
			// been requested.
			new Handler().post(new Runnable() {
				@Override
				public final void run() {
					CounterServiceControl.startCounterService();
				}
			});
		} else {
			super.recreate();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
}
