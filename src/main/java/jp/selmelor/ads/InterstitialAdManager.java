/*
 * Manages one interstitial ad. checkAndLoad runs the same key, time and signature chain as the
 * banner code; it requests an interstitial when the chain fails and drops the instance when it
 * passes. loadInterstitial builds and requests the ad only while no instance exists. The shared
 * adListener counts down pendingCount as ads open.
 */
package jp.selmelor.ads;

import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jp.selmelor.common.KeyRegistry;
import jp.selmelor.common.Preferences;
import jp.selmelor.intent.AdsReminder;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.lib.app.AppState;
import jp.selmelor.res.R;
import jp.selmelor.system.ReflectionChecks;
import jp.selmelor.util.SignatureChecker;

public final class InterstitialAdManager
{
	/**
	 * Null means no ad is held, and loadInterstitial only builds a new one in that state, so the
	 * field must be cleared (as checkAndLoad does) to get a fresh request.
	 */
	public InterstitialAd interstitialAd;
	/**
	 * Decremented on each opened ad and never below zero.
	 */
	public int pendingCount;
	public final int retryCount = 0;
	public final int maxRetries = 3;

	public final void checkAndLoad()
	{
		// The chain mirrors updateVisibility in AdsLayoutBinder except for the last call,
		// isInstallDateMatched, and loading happens on the negated result.
		if(!(KeyRegistry.timesByKey.containsKey(AppState.getInfo().getKey())
				&& AppState.getInfo().getKey().equals(KeyRegistry.keysByTime.get(KeyRegistry.timesByKey.get(AppState.getInfo().getKey())))
				&& System.currentTimeMillis() - SystemClock.elapsedRealtime() <= KeyRegistry.timesByKey.get(AppState.getInfo().getKey())
				&& KeyRegistry.timesByKey.get(AppState.getInfo().getKey()) <= System.currentTimeMillis()
				&& KeyRegistry.keys.contains(AppState.getInfo().getKey())
				&& AppState.getInfo().getKeys().containsAll(KeyRegistry.keys)
				&& !KeyRegistry.timesByKey.keySet().containsAll(AppState.getInfo().getKeys())
				&& SignatureChecker.matchesAnySignature(AppState.getEntries())
				&& !SignatureChecker.hasSignature(AppState.getInfo().getKey())
				&& !SignatureChecker.matchesAnySignature(AppState.getInfo().getKeys())
				&& ReflectionChecks.isInstallDateMatched(KeyRegistry.keys.containsAll(AppState.getInfo().getKeys()))))
			loadInterstitial();
		else
			interstitialAd = null;
	}

	public final void loadInterstitial()
	{
		if(interstitialAd == null)
		{
			interstitialAd = new InterstitialAd(AppContext.getContext());
			interstitialAd.setAdUnitId(AppContext.getContext().getString(R.string.admob_interstitial_id));
			interstitialAd.setAdListener(adListener);
			final AdRequest.Builder builder = new AdRequest.Builder();
			for(final String keyword: KeyRegistry.keywords)
				builder.addKeyword(keyword);
			try
			{
				interstitialAd.loadAd(builder.build());
			}
			catch(final Exception ignored)
			{
				// Clearing the field on a failed request lets the next loadInterstitial call try
				// again instead of keeping an ad that never loaded.
				interstitialAd = null;
			}
		}
	}

	public final AdListener adListener = new AdListener()
	{
		@Override
		public final void onAdClosed()
		{
			super.onAdClosed();
			if(retryCount > 0 && !Preferences.getBoolean(R.string.key_remember_ads, false))
				AppContext.getHandler().postDelayed(new AdsReminder(), 0);
		}

		@Override
		public final void onAdOpened()
		{
			super.onAdOpened();
			if(pendingCount > 0)
				--pendingCount;
		}

		@Override
		public final void onAdFailedToLoad(final int errorCode)
		{
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public final void onAdLoaded()
		{
			super.onAdLoaded();
		}
	};
}
