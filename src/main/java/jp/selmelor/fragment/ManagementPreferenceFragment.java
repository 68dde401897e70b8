package jp.selmelor.fragment;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import jp.selmelor.R;
import jp.selmelor.ads.LocalizationHelper;
import jp.selmelor.fragment2.AdGateFragment;

/**
 * The data-management page. A finished restore recreates the activity.
 */
public class ManagementPreferenceFragment extends AdGateFragment {
    @Override
    public int getPreferencesResId() {
        return R.xml.settings_management;
    }

    @Override
    public boolean shouldRefresh(String key) {
        return false;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (getString(R.string.key_management_restore).equals(preference.getKey())) {
            LocalizationHelper.restoreBackup(getActivity());
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
