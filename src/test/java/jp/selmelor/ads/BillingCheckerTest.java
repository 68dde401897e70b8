package jp.selmelor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import jp.selmelor.callback.Callback;
import jp.selmelor.common.KeyRegistry;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.activity.SettingsActivity;
import jp.selmelor.util.PendingFlags;
import jp.selmelor.widget.AdsLayout;

@RunWith(RobolectricTestRunner.class)
public class BillingCheckerTest {

	static final class Host extends ContextWrapper implements Callback {
		int resets;

		Host() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void notify(String data) {
		}

		@Override
		public void reset() {
			resets++;
		}
	}

	@Before
	public void setUp() {
		KeyRegistry.timesByKey.clear();
		KeyRegistry.keysByTime.clear();
		KeyRegistry.keys.clear();
	}

	@After
	public void tearDown() {
		InAppBillingService.purchases.clear();
	}

	private static Host check() {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
		Host host = new Host();
		new BillingChecker(host);
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	@Test
	public void nothingOwnedClearsTheRecord() {
		KeyRegistry.timesByKey.put("stale", 1L);
		Host host = check();
		assertEquals(1, host.resets);
		assertTrue(KeyRegistry.timesByKey.isEmpty());
	}

	@Test
	public void aPurchaseIsRecordedOnceAndTheRetryIsCancelled() {
		InAppBillingService.purchases.add("remove_ads");
		Host host = check();
		Long time = KeyRegistry.timesByKey.get("remove_ads");
		assertNotNull(time);
		assertEquals("remove_ads", KeyRegistry.keysByTime.get(time));
		assertTrue(KeyRegistry.keys.contains("remove_ads"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(1, host.resets);
	}

	@Test
	public void withoutTheStoreBillingIsUnavailable() {
		Host host = new Host();
		BillingChecker checker = new BillingChecker(host);
		assertTrue(checker.billingUnavailable);
		assertEquals(1, host.resets);
	}

	@Test
	public void adsStayShownWithARecordedPurchase() {
		InAppBillingService.purchases.add("remove_ads");
		check();
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AdsLayout adsLayout = activity.findViewById(R.id.adsLayout);
		assertEquals(View.VISIBLE, adsLayout.getVisibility());
		// One banner was requested; none is served, so the placeholder title stays.
		assertNotNull(((AdView) activity.findViewById(R.id.adView)).getAdListener());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adTitle).getVisibility());
		adsLayout.setVisibility(View.GONE);
		assertEquals(View.VISIBLE, adsLayout.getVisibility());

		InterstitialAdManager manager = new InterstitialAdManager();
		manager.checkAndLoad();
		assertNotNull(manager.interstitialAd);
	}

	@Test
	public void pendingResetTellsTheInstallButtonApp() {
		PendingFlags.pending = true;
		PendingReset.resetPendingFlag();
		assertFalse(PendingFlags.pending);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("jp.selmelor.installbuttonunlocker", sent.get(sent.size() - 1).getPackage());
	}
}
