/*
 * Starts and stops the counter service, and sends taps and date changes through
 * LocalBroadcastManager, so only receivers registered in this process get them.
 * startCounterService does nothing unless the enable preference is on and overlays are permitted,
 * and skips starting when the service is already running.
 */
package jp.selmelor.touchcounter.control;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import jp.selmelor.lib.app.AppContext;
import jp.selmelor.system.PermissionChecks;
import jp.selmelor.system.ServiceChecks;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.service.CounterService;
import jp.selmelor.common.Preferences;

public final class CounterServiceControl {

    public static void startCounterService() {
        if (Preferences.getBoolean(R.string.key_enable, false) && PermissionChecks.canDrawOverlays())
            if (!ServiceChecks.isServiceRunning(AppContext.getContext().getPackageName(), CounterService.class.getName()))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    AppContext.getContext().startForegroundService(new Intent(AppContext.getContext(), CounterService.class));
                else
                    AppContext.getContext().startService(new Intent(AppContext.getContext(), CounterService.class));
    }

    public static void stopCounterService() {
        // Only stops when the service is found running under this package's process.
        if (ServiceChecks.isServiceRunning(AppContext.getContext().getPackageName(), CounterService.class.getName()))
            AppContext.getContext().stopService(new Intent(AppContext.getContext(), CounterService.class));
    }

    public static void broadcastTap(long time) {
        Intent intent = new Intent("jp.selmelor.touchcounter.intent.action.TAPPED");
        // The time is stored as a long extra, so receivers must read it with getLongExtra.
        intent.putExtra("jp.selmelor.touchcounter.intent.extra.TIME", time);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    public static void broadcastDateChanged() {
        LocalBroadcastManager.getInstance(AppContext.getContext())
                .sendBroadcast(new Intent("jp.selmelor.touchcounter.intent.action.DATE_CHANGED"));
    }
}
