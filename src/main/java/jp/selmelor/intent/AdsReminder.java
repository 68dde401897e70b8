package jp.selmelor.intent;

import jp.selmelor.R;
import jp.selmelor.widget.ToastHelper;

/**
 * Reminds the user that the ads can be removed.
 */
public final class AdsReminder implements Runnable {
    @Override
    public void run() {
        ToastHelper.showToast(R.string.toast_ads, true);
    }
}
