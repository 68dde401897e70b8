/*
 * Broadcast receiver that forwards each received intent, whatever its action or extras, to one
 * listener callback. When the listener is null, each broadcast is ignored.
 */
package jp.selmelor.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PurchaseReceiver extends BroadcastReceiver {

    public interface Listener {
        void onPurchasesChanged();
    }

    private final Listener listener;

    public PurchaseReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onPurchasesChanged();
        }
    }
}
