/*
 * Shows a toast for the outcome of a save or delete and returns that outcome, so callers can toast
 * and return in one expression. showSavePath checks that the file exists and shows its path in the
 * message, or a save failure toast if it does not.
 */
package jp.selmelor.toast;

import java.io.File;

import jp.selmelor.touchcounter.R;
import jp.selmelor.widget.ToastHelper;

public final class ResultToasts {

    public static boolean showSaveResult(boolean success, boolean useCustomToast) {
        ToastHelper.showToast(success ? R.string.toast_save : R.string.toast_save_failed, useCustomToast);
        return success;
    }

    public static boolean showSavePath(File result) {
        if (result.exists()) {
            ToastHelper.showFormattedToast(R.string.toast_save_path, new Object[]{result.getPath()});
            return true;
        }
        ToastHelper.showToast(R.string.toast_save_failed, true);
        return false;
    }

    /**
     * Delete toasts always pass false for the custom toast flag, unlike the save failure toast.
     */
    public static boolean showDeleteResult(boolean success) {
        ToastHelper.showToast(success ? R.string.toast_delete : R.string.toast_delete_failed, false);
        return success;
    }
}
