/*
 * Queries the in-app billing service for the keys listed in AppState's info, records in
 * KeyRegistry which of them are owned, then calls callback.reset() so the caller can refresh. The
 * constructor first checks that the com.android.vending package is installed. If it is not,
 * billing is marked unavailable and reset is called at once. Otherwise it connects and schedules
 * one reconnect after 10 seconds, which a successful inventory result cancels. A successful setup
 * leads to an async inventory query with this object as the listener, and every failure path
 * disposes the client and still calls reset.
 */
package jp.selmelor.ads;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import jp.selmelor.billing.BillingHelper;
import jp.selmelor.billing.IabResult;
import jp.selmelor.billing.Inventory;
import jp.selmelor.billing.Purchase;
import jp.selmelor.billing.SkuDetails;
import jp.selmelor.common.KeyRegistry;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.lib.app.AppState;
import jp.selmelor.callback.Callback;
import jp.selmelor.log.Logger;

public final class BillingChecker implements BillingHelper.OnInventoryListener {
    private final android.os.Handler handler;
    final Callback callback;
    BillingHelper billingClient;
    public boolean billingUnavailable;

    public BillingChecker(final Callback callback) {
        this.handler = new android.os.Handler();
        this.billingUnavailable = false;
        this.callback = callback;
        try {
            // getPackageInfo throws when the store package is missing, which lands in the catch
            // and skips all connection work.
            AppContext.getContext().getPackageManager().getPackageInfo("com.android.vending", 0);
            connectBilling();
            // Single retry: if no successful inventory has arrived within 10000 ms, the client is
            // torn down and set up again; cancelRetries removes this pending runnable.
            this.handler.postDelayed(new Runnable() {
                public final void run() {
                    disconnectBilling();
                    connectBilling();
                }
            }, 10000L);
        } catch (Exception e) {
            this.billingUnavailable = true;
            this.callback.reset();
        }
    }

    final void connectBilling() {
        this.billingUnavailable = false;
        // The callback is cast to Context, so whoever supplies it must pass a Context
        // implementation.
        this.billingClient = new BillingHelper((Context) callback, AppState.getInfo().getKey());
        this.billingClient.startSetup(new BillingHelper.SetupListener() {
            @Override
            public final void onSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    // billingClient may already have been nulled by disconnectBilling before setup
                    // finished; in that case control falls through to disconnect and reset.
                    if (billingClient != null)
                        try {
                            billingClient.queryInventoryAsync(true, new ArrayList<>(AppState.getInfo().getKeys()), BillingChecker.this);
                            // Returning here keeps the connection open until onInventoryQueried
                            // handles the result.
                            return;
                        } catch (BillingHelper.BillingException e) {
                            Logger.logException(e);
                        }
                } else {
                    // A failed setup empties all three registry collections, so no key counts as
                    // owned.
                    KeyRegistry.timesByKey.clear();
                    KeyRegistry.keysByTime.clear();
                    KeyRegistry.keys.clear();
                }
                disconnectBilling();
                callback.reset();
            }
        });
    }

    /**
     * Rebuilds KeyRegistry from scratch for every result, and clears it even on failure. A SKU is
     * registered only when its details' productId equals its map key. A purchase is recorded only
     * if its SKU was registered and its purchaseState is 0, stamped with the current time.
     */
    @Override
    public final void onInventoryQueried(IabResult result, Inventory inv) {
        if (result.isSuccess())
            cancelRetries();
        else
            disconnectBilling();
        KeyRegistry.timesByKey.clear();
        KeyRegistry.keysByTime.clear();
        KeyRegistry.keys.clear();
        if (result.isSuccess()) {
            for (String sku : new ArrayList<>(inv.skuDetails.keySet())) {
                SkuDetails details = inv.skuDetails.get(sku);
                if (details.productId.equals(sku))
                    KeyRegistry.keys.add(details.sku);
            }
            for (String sku : new ArrayList<>(inv.purchases.keySet())) {
                Purchase purchase = inv.getPurchase(sku);
                if (KeyRegistry.keys.contains(sku) && purchase.purchaseState == 0) {
                    KeyRegistry.timesByKey.put(purchase.sku, System.currentTimeMillis());
                    // keysByTime is keyed by milliseconds, so two purchases stamped in the same
                    // millisecond share one entry and the later SKU replaces the earlier one.
                    KeyRegistry.keysByTime.put(KeyRegistry.timesByKey.get(purchase.sku), purchase.sku);
                }
            }
        }
        this.callback.reset();
    }

    public final void cancelRetries() {
        this.handler.removeCallbacksAndMessages(null);
        disconnectBilling();
    }

    /**
     * Always leaves billingUnavailable true, even when no client existed; an error from dispose is
     * only logged.
     */
    final void disconnectBilling() {
        BillingHelper client = this.billingClient;
        if (client != null) {
            try {
                client.dispose();
            } catch (BillingHelper.BillingException e) {
                Logger.logException(e);
            }
            this.billingClient = null;
        }
        this.billingUnavailable = true;
    }
}
