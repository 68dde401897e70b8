package jp.selmelor.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's client of the store's in-app billing service. Results reach the listeners later on the
 * main thread, and none after dispose.
 */
public final class BillingHelper {

	public interface SetupListener {
		void onSetupFinished(IabResult result);
	}

	public interface OnInventoryListener {
		void onInventoryQueried(IabResult result, Inventory inv);
	}

	/**
	 * Thrown when the inventory is queried before setup ends or after dispose.
	 */
	public static final class BillingException extends IllegalStateException {
		BillingException(String message) {
			super(message);
		}
	}

	// The store's response codes 0 to 8
	private static final String[] RESPONSE_DESCS = {"OK", "User canceled", "Service unavailable",
			"Billing unavailable", "Item unavailable", "Developer error", "Error", "Item already owned",
			"Item not owned"};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean setupDone;

	public BillingHelper(Context context, String key) {
		// The store stand-in needs neither the context nor the app's key.
	}

	public final void startSetup(final SetupListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setupDone = true;
				listener.onSetupFinished(new IabResult(0, null));
			}
		});
	}

	/**
	 * Reports every purchase the store holds; with querySkuDetails, also the store's answer for
	 * each purchased product and each of moreSkus.
	 */
	public final void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final OnInventoryListener listener) {
		if (!setupDone)
			throw new BillingException("Billing helper is not set up.");
		final Inventory inv = new Inventory();
		Set<String> skus = new LinkedHashSet<>(moreSkus);
		for (String sku : InAppBillingService.purchases) {
			inv.purchases.put(sku, new Purchase(sku, "inapp", 0));
			skus.add(sku);
		}
		if (querySkuDetails)
			for (String sku : skus)
				inv.addSkuDetails(new SkuDetails(sku, sku));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInventoryQueried(new IabResult(0, null), inv);
			}
		});
	}

	public final void dispose() {
		setupDone = false;
		handler.removeCallbacksAndMessages(null);
	}

	static String getResponseDesc(int code) {
		return code >= 0 && code < RESPONSE_DESCS.length ? RESPONSE_DESCS[code] : "Unknown response " + code;
	}
}
