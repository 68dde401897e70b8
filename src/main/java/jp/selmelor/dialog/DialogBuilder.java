package jp.selmelor.dialog;

import android.content.Context;
import android.content.DialogInterface;

import jp.selmelor.common.AppStrings;

/**
 * What a dialog shows, for {@link Dialogs#show(DialogBuilder)} and
 * {@link ProgressDialogFactory#create(DialogBuilder)}.
 */
public final class DialogBuilder {
    final Context context;
    CharSequence title, message;
    DialogInterface.OnClickListener positiveListener, negativeListener;
    boolean negativeButton;
    public boolean cancelable = true;
    public DialogInterface.OnDismissListener dismissListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(int resId) {
        title = AppStrings.getString(resId);
    }

    public void setMessage(int resId) {
        message = AppStrings.getString(resId);
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    /**
     * Adds a cancel button; a null listener only dismisses the dialog.
     */
    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        negativeButton = true;
        negativeListener = listener;
    }
}
