/*
 * Turns five service-control broadcast actions into codes and dispatches them. Start and stop go
 * to subclass hooks, pause and resume are forwarded to matching services, and the enabled query
 * answers through the broadcast result. Unknown actions map to -1 and do nothing.
 */
package jp.selmelor.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import jp.selmelor.R;
import jp.selmelor.intent.AppControl;

@SuppressWarnings("WeakerAccess")
public abstract class ServiceCommandReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning here avoids switching on a null string, which would throw
        // NullPointerException.
        if (intent == null || intent.getAction() == null) return;
        int code;
        switch (intent.getAction()) {
            case "jp.selmelor.intent.action.SERVICE_PAUSE":
                code = 3;
                break;
            case "jp.selmelor.intent.action.SERVICE_START":
                code = 1;
                break;
            case "jp.selmelor.intent.action.SERVICE_RESUME":
                code = 4;
                break;
            case "jp.selmelor.intent.action.SERVICE_STOP":
                code = 2;
                break;
            case "jp.selmelor.intent.action.GET_ENABLED":
                code = 0;
                break;
            default:
                code = -1;
                break;
        }
        switch (code) {
            case 0:
                // getResultExtras(true) creates an empty bundle when none exists. The result only
                // reaches the sender when the broadcast is ordered.
                Bundle resultExtras = getResultExtras(true);
                resultExtras.putString("jp.selmelor.intent.extra.package.NAME", context.getPackageName());
                // Reports the key_enable preference, or false when it was never written.
                resultExtras.putBoolean("jp.selmelor.intent.extra.ENABLE", PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_enable), false));
                setResultExtras(resultExtras);
                setResultCode(Activity.RESULT_OK);
                break;
            case 1:
                onStartService();
                break;
            case 2:
                onStopService();
                break;
            case 3:
            // Pause and resume hand the received action on to AppControl.startMatchingServices
            // unchanged.
            case 4:
                AppControl.startMatchingServices(intent.getAction());
        }
    }

    protected abstract void onStopService();

    protected abstract void onStartService();
}
