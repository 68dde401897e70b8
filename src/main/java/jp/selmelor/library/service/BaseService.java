/*
 * Ties a set of broadcast receivers to the service's lifetime. onCreate asks the subclass hook to
 * fill two maps and then registers each entry, and onDestroy unregisters the same keys, so the
 * maps must not change in between. The service restarts after being killed and refuses binding.
 */
package jp.selmelor.library.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Started (sticky) service that keeps the receivers registerReceivers() puts into its two maps
 * registered while it lives: the first with the context (system broadcasts), the second with
 * LocalBroadcastManager (the app's own broadcasts).
 */
public abstract class BaseService extends Service {
    private final Map<BroadcastReceiver, IntentFilter> receivers = new HashMap<>();
    private final Map<BroadcastReceiver, IntentFilter> tapReceivers = new HashMap<>();

    /**
     * Hook run once from onCreate before any registration; the default adds nothing, so a subclass
     * that does not override it gets no receivers.
     */
    public void registerReceivers(Map<BroadcastReceiver, IntentFilter> receivers, Map<BroadcastReceiver, IntentFilter> tapReceivers) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceivers(receivers, tapReceivers);
        // From API 33 context registration takes an export flag; these receivers are registered as
        // exported, so broadcasts sent by other apps can reach them.
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(entry.getKey(), entry.getValue(), RECEIVER_EXPORTED);
            else
                registerReceiver(entry.getKey(), entry.getValue());
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : tapReceivers.entrySet())
            LocalBroadcastManager.getInstance(this).registerReceiver(entry.getKey(), entry.getValue());
    }

    @Override
    public void onDestroy() {
        for (BroadcastReceiver receiver : receivers.keySet())
            unregisterReceiver(receiver);
        for (BroadcastReceiver receiver : tapReceivers.keySet())
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
