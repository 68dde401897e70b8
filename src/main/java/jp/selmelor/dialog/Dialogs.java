package jp.selmelor.dialog;

import android.app.AlertDialog;

public final class Dialogs {

    public static AlertDialog show(DialogBuilder builder) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setPositiveButton(android.R.string.ok, builder.positiveListener)
                .setCancelable(builder.cancelable)
                .setOnDismissListener(builder.dismissListener);
        if (builder.negativeButton)
            dialog.setNegativeButton(android.R.string.cancel, builder.negativeListener);
        return dialog.show();
    }
}
