package jp.selmelor.files;

import android.content.Context;

import java.io.File;

import jp.selmelor.ads.LocalizationHelper;
import jp.selmelor.db.DatabaseManager;

/**
 * Empties what a restore from backup writes back.
 */
public final class PreferenceCleaner {
    /**
     * The preference groups BackupAgent's "preference" helper restores.
     */
    public static void clearPreferences(Context context) {
        for (String suffix : new String[]{"_timestamps", "_localizations", "_preferences"})
            context.getSharedPreferences(context.getPackageName() + suffix, Context.MODE_MULTI_PROCESS)
                    .edit().clear().commit();
    }

    /**
     * Deletes the touch database and reopens the helper, which builds the file again on its next
     * use.
     */
    public static void clearDatabase(Context context) {
        context.deleteDatabase(context.getPackageName() + ".db");
        DatabaseManager.reopenHelpers();
    }

    public static void clearLocalizationFiles(Context context) {
        for (File file : LocalizationHelper.listLocalizationBackups(context)) {
            context.getSharedPreferences(FileNames.prefsName(file), Context.MODE_MULTI_PROCESS).edit().clear().commit();
            file.delete();
        }
    }
}
