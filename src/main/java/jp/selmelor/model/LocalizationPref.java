package jp.selmelor.model;

import android.content.Context;

import java.io.File;

import jp.selmelor.R;
import jp.selmelor.files.FileNames;
import jp.selmelor.lib.app.AppContext;

/**
 * A localization prefs file in shared_prefs, with its selection and whether it is a temporary
 * import.
 */
public class LocalizationPref {
    public final File file;
    public boolean selected;
    public boolean temporary;

    public LocalizationPref(File file) {
        this.file = file;
    }

    /**
     * True when the file's key_localization_package names this app's package.
     */
    public boolean isValid() {
        Context context = AppContext.getContext();
        return context.getPackageName().equals(context.getSharedPreferences(FileNames.prefsName(file), Context.MODE_MULTI_PROCESS)
                .getString(context.getString(R.string.key_localization_package), null));
    }
}
