package jp.selmelor.dialog;

import android.app.ProgressDialog;

public final class ProgressDialogFactory {

    public static ProgressDialog create(DialogBuilder builder) {
        ProgressDialog dialog = new ProgressDialog(builder.context);
        dialog.setMessage(builder.message);
        dialog.setCancelable(builder.cancelable);
        dialog.setOnDismissListener(builder.dismissListener);
        dialog.show();
        return dialog;
    }
}
