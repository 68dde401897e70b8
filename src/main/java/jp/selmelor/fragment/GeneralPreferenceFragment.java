package jp.selmelor.fragment;

import jp.selmelor.R;
import jp.selmelor.fragment2.AdGateFragment;

/**
 * The page of the overlay, notification and appearance settings. Each of them changes what the
 * running service shows.
 */
public class GeneralPreferenceFragment extends AdGateFragment {
    @Override
    public int getPreferencesResId() {
        return R.xml.settings_general;
    }

    @Override
    public boolean shouldRefresh(String key) {
        return true;
    }
}
