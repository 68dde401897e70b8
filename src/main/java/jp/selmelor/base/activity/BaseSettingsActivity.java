package jp.selmelor.base.activity;

import android.app.Fragment;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;

import java.util.List;

import jp.selmelor.R;
import jp.selmelor.ads.AdsLayoutBinder;
import jp.selmelor.ads.BillingChecker;
import jp.selmelor.ads.InterstitialAdManager;
import jp.selmelor.billing.PurchaseReceiver;
import jp.selmelor.callback.Callback;
import jp.selmelor.theme.Theme;

/**
 * Base of the settings screen: lists the pages of settings_headers, shows the chosen one, and lays
 * the ads strip over the bottom of the list. It checks the store's purchases when it opens and when
 * the store reports a change.
 */
public abstract class BaseSettingsActivity extends PreferenceActivity implements Callback {
    /**
     * The page now shown, set by SettingsFragment. Null on the list of pages.
     */
    public Fragment currentFragment;
    private AdsLayoutBinder adsLayoutBinder;
    private final InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
    private final PurchaseReceiver purchaseReceiver = new PurchaseReceiver(new PurchaseReceiver.Listener() {
        @Override
        public void onPurchasesChanged() {
            new BillingChecker(BaseSettingsActivity.this);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Theme.getStyle() == Theme.Style.DARK)
            setTheme(android.R.style.Theme_Material);
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.settings_ads, (ViewGroup) findViewById(android.R.id.content));
        adsLayoutBinder = new AdsLayoutBinder(this);
        registerReceiver(purchaseReceiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
        new BillingChecker(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(purchaseReceiver);
        super.onDestroy();
    }

    @Override
    public void notify(String data) {
    }

    /**
     * Called when a purchase check ends.
     */
    @Override
    public void reset() {
        adsLayoutBinder.updateVisibility();
        interstitialAdManager.checkAndLoad();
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
