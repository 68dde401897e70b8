package jp.selmelor.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;

import java.util.HashMap;
import java.util.Map;

import jp.selmelor.ads.LocalizationHelper;
import jp.selmelor.theme.Theme;

/**
 * Base of the screens: applies the theme, shows getLayoutId() and keeps the receivers that
 * registerReceivers() puts into its two maps registered, the first with the context from
 * onCreate to onDestroy (system broadcasts), the second with LocalBroadcastManager from onResume
 * to onPause (the app's own broadcasts).
 */
public abstract class BaseActivity extends Activity {
    private final Map<BroadcastReceiver, IntentFilter> onCreateReceivers = new HashMap<>();
    private final Map<BroadcastReceiver, IntentFilter> onResumeReceivers = new HashMap<>();

    public abstract int getLayoutId();

    public boolean isDrawerEnabled() {
        return false;
    }

    public void registerReceivers(Map<BroadcastReceiver, IntentFilter> onCreateReceivers, Map<BroadcastReceiver, IntentFilter> onResumeReceivers) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Theme.getStyle() == Theme.Style.DARK)
            setTheme(android.R.style.Theme_Material);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        registerReceivers(onCreateReceivers, onResumeReceivers);
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : onCreateReceivers.entrySet())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(entry.getKey(), entry.getValue(), RECEIVER_EXPORTED);
            else
                registerReceiver(entry.getKey(), entry.getValue());
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : onResumeReceivers.entrySet())
            LocalBroadcastManager.getInstance(this).registerReceiver(entry.getKey(), entry.getValue());
    }

    @Override
    protected void onPause() {
        for (BroadcastReceiver receiver : onResumeReceivers.keySet())
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : onCreateReceivers.keySet())
            unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LocalizationHelper.localizeMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }
}
