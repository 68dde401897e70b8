/*
 * Creates a date picker dialog that uses a Holo dialog theme on Samsung devices running API 21–22,
 * picking light or dark Holo from the app's current style.
 */
package jp.selmelor.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import jp.selmelor.theme.Theme;

public final class ThemedDatePickerDialog extends DatePickerDialog {

    public ThemedDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // Both checks are static because the themed context must be chosen inside the super call,
        // before the dialog exists.
        super(forceSamsungDateTimePicker(context) ? new ContextThemeWrapper(context, getHoloTheme()) : context, callBack, year, monthOfYear, dayOfMonth);
    }

    // Samsung devices on Android 5.0 and 5.1 get a Holo themed picker.
    private static boolean forceSamsungDateTimePicker(Context context) {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @SuppressWarnings("deprecation")
    private static int getHoloTheme() {
        // Any style other than LIGHT, including a null style, falls through to the dark Holo
        // dialog theme.
        return Theme.Style.LIGHT.equals(Theme.getStyle()) ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Holo_Dialog;
    }

}
