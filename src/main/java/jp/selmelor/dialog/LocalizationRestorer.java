package jp.selmelor.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;
import java.util.List;

import jp.selmelor.R;
import jp.selmelor.ads.LocalizationHelper;
import jp.selmelor.callback.LocalizationCallback;
import jp.selmelor.model.LocalizationPref;

public final class LocalizationRestorer {
    /**
     * Keeps each imported (temporary) localization under its own name, one at a time, asking
     * before it replaces a current localization of the same name. Then the temporary files left
     * are deleted and the callback is called.
     */
    public static void restore(final Activity activity, final List<LocalizationPref> current,
                               final List<LocalizationPref> imported, final LocalizationCallback callback) {
        if (imported.isEmpty()) {
            LocalizationHelper.deleteTempFiles();
            callback.onRestored();
            return;
        }
        final LocalizationPref pref = imported.remove(0);
        final File target = new File(pref.file.getParentFile(), pref.file.getName().replaceFirst("^temp_", ""));
        DialogInterface.OnClickListener keep = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pref.file.renameTo(target);
                restore(activity, current, imported, callback);
            }
        };
        for (LocalizationPref localization : current) {
            if (localization.file.getName().equals(target.getName())) {
                DialogBuilder builder = new DialogBuilder(activity);
                builder.setTitle(R.string.dialog_confirmation_title);
                builder.setMessage(R.string.dialog_localization_overwrite_message);
                builder.setPositiveButton(keep);
                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restore(activity, current, imported, callback);
                    }
                });
                builder.cancelable = false;
                Dialogs.show(builder);
                return;
            }
        }
        keep.onClick(null, 0);
    }
}
