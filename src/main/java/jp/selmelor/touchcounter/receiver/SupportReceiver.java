/*
 * Turns start and stop commands into a saved enable flag plus a start or stop of the counter
 * service. The flag is written first because CounterService.onStartCommand stops the service
 * whenever the flag is false.
 */
package jp.selmelor.touchcounter.receiver;

import jp.selmelor.receiver.ServiceCommandReceiver;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.control.CounterServiceControl;
import jp.selmelor.common.Preferences;

public class SupportReceiver extends ServiceCommandReceiver {
	@Override public final void onStartService() {
		Preferences.putBoolean(R.string.key_enable, true);
		CounterServiceControl.startCounterService();
	}

	@Override public final void onStopService() {
		Preferences.putBoolean(R.string.key_enable, false);
		CounterServiceControl.stopCounterService();
	}
}
