package jp.selmelor.base.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;

import java.util.List;

import jp.selmelor.R;
import jp.selmelor.ads.AdsLayoutBinder;
import jp.selmelor.theme.Theme;

/**
 * Base of the settings screen: lists the pages of settings_headers, shows the chosen one, and lays
 * the ads strip over the bottom of the list.
 */
public abstract class BaseSettingsActivity extends PreferenceActivity {
    /**
     * The page now shown, set by SettingsFragment. Null on the list of pages.
     */
    public Fragment currentFragment;
    private AdsLayoutBinder adsLayoutBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Theme.getStyle() == Theme.Style.DARK)
            setTheme(android.R.style.Theme_Material);
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.settings_ads, (ViewGroup) findViewById(android.R.id.content));
        adsLayoutBinder = new AdsLayoutBinder(this);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.settings_headers, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsLayoutBinder.updateVisibility();
    }
}
