package jp.selmelor.dialog;

import android.app.Dialog;

public final class DialogShower {

    public static void show(Dialog dialog) {
        dialog.show();
    }
}
