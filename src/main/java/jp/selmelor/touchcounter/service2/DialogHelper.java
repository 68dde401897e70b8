/*
 * Builds a confirmation dialog with the library's DialogBuilder and returns what Dialogs.show
 * gives back. Only the positive button gets an action here: it opens the system accessibility
 * settings from the given activity.
 */
package jp.selmelor.touchcounter.service2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.Dialogs;
import jp.selmelor.touchcounter.R;

public final class DialogHelper {

    /**
     * Shows the dialog asking the user to enable the support tool; OK opens the accessibility
     * settings.
     */
    public static AlertDialog createEnableDialog(final Activity activity) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.dialog_confirmation_title);
        builder.setMessage(R.string.dialog_enable_message);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Started from the passed activity rather than the application context, so the
                // intent needs no new-task flag.
                activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
        builder.setNegativeButton(null);
        return Dialogs.show(builder);
    }
}
