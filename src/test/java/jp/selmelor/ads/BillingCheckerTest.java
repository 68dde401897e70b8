package jp.selmelor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import jp.selmelor.common.KeyRegistry;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.activity.SettingsActivity;
import jp.selmelor.util.PendingFlags;
import jp.selmelor.widget.AdsLayout;

@RunWith(RobolectricTestRunner.class)
public class BillingCheckerTest {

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

	private static void installStore() {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
	}

	/** Opens the settings screen as the app does; its purchase check ends on the main looper. */
	private static SettingsActivity openSettings() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static InterstitialAd interstitial(SettingsActivity activity) {
		InterstitialAdManager manager = ReflectionHelpers.getField(activity, "interstitialAdManager");
		return manager.interstitialAd;
	}

	@Test
	public void withoutTheStoreNothingIsRecordedAndTheAdsShow() {
		SettingsActivity activity = openSettings();
		assertTrue(KeyRegistry.keys.isEmpty());
		assertTrue(KeyRegistry.timesByKey.isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adsLayout).getVisibility());
		// The check ended at once and the ads were asked for.
		assertNotNull(interstitial(activity));
	}

	@Test
	public void aPurchaseIsRecordedOnceTheAdsStayAndOneInterstitialIsRequested() {
		installStore();
		InAppBillingService.purchases.add("remove_ads");
		SettingsActivity activity = openSettings();
		Long time = KeyRegistry.timesByKey.get("remove_ads");
		assertNotNull(time);
		assertEquals("remove_ads", KeyRegistry.keysByTime.get(time));
		assertTrue(KeyRegistry.keys.contains("remove_ads"));

		AdsLayout adsLayout = activity.findViewById(R.id.adsLayout);
		assertEquals(View.VISIBLE, adsLayout.getVisibility());
		// One banner was requested; none is served, so the placeholder title stays.
		assertNotNull(((AdView) activity.findViewById(R.id.adView)).getAdListener());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adTitle).getVisibility());
		adsLayout.setVisibility(View.GONE);
		assertEquals(View.VISIBLE, adsLayout.getVisibility());
		assertNotNull(interstitial(activity));

		// The retry is cancelled: nothing checks again.
		KeyRegistry.timesByKey.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(KeyRegistry.timesByKey.isEmpty());
	}

	@Test
	public void purchasesUpdatedChecksAgain() {
		installStore();
		KeyRegistry.timesByKey.put("stale", 1L);
		SettingsActivity activity = openSettings();
		assertTrue(KeyRegistry.timesByKey.isEmpty());
		InterstitialAd requested = interstitial(activity);

		InAppBillingService.purchases.add("remove_ads");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(KeyRegistry.timesByKey.get("remove_ads"));
		assertNotNull(requested);
		assertSame(requested, interstitial(activity));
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
