package jp.selmelor.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import jp.selmelor.R;
import jp.selmelor.common.AppStrings;

public final class DialogUtils {

    /**
     * Shows a loading dialog over the activity, which the caller dismisses.
     */
    public static ProgressDialog createProgressDialog(Activity activity) {
        return ProgressDialog.show(activity, null, AppStrings.getString(R.string.loading));
    }
}
