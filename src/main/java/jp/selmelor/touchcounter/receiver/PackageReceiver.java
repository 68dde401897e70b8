/*
 * Starts the counter service on every broadcast it receives, without looking at the intent.
 */
package jp.selmelor.touchcounter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.selmelor.touchcounter.control.CounterServiceControl;

@SuppressWarnings("unused")
public class PackageReceiver extends BroadcastReceiver{
	@Override public void onReceive(Context context, Intent intent) {
		CounterServiceControl.startCounterService();
	}
}
