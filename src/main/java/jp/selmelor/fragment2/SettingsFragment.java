/*
 * Base preference screen that loads a subclass's preference XML and records itself as the
 * activity's current fragment. While resumed, it reacts to preference writes. A change to a key
 * with a matching "key_" string resource requests a backup, and it also restarts services when
 * shouldRefresh says the key needs it.
 */
package jp.selmelor.fragment2;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import jp.selmelor.base.activity.BaseSettingsActivity;
import jp.selmelor.intent.AppControl;

public abstract class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MODE_MULTI_PROCESS makes the preferences reread values written by other processes.
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
        addPreferencesFromResource(getPreferencesResId());
        ((BaseSettingsActivity) getActivity()).currentFragment = this;
    }

    public abstract int getPreferencesResId();

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, so changes made while
        // paused are not handled here.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only keys with a string resource named "key_" plus the key pass, so "foo" needs
        // R.string.key_foo. A fragment with no activity ignores every change.
        if (getActivity() == null || getActivity().getResources().getIdentifier("key_" + key, "string", getActivity().getPackageName()) == 0)
            return;

        new BackupManager(getActivity()).dataChanged();

        if (shouldRefresh(key)) {
            AppControl.startMatchingServices("jp.selmelor.intent.action.SERVICE_REFRESH");
        }
    }

    public abstract boolean shouldRefresh(String key);
}
