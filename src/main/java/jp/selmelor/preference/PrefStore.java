/*
 * Reads and writes boolean flags, one key per localization, in a separate shared-preferences file
 * named after the package; getLocalizationFlags returns every flag setLocalizationFlag stored.
 */
package jp.selmelor.preference;

import android.content.Context;

import java.util.Map;

/**
 * The "<package>_localizations" flags: which localization files take part in backup.
 */
public final class PrefStore {
    @SuppressWarnings("unchecked")
    public static Map<String, Boolean> getLocalizationFlags(Context context) {
        return (Map<String, Boolean>) context.getSharedPreferences(context.getPackageName() + "_localizations",
                Context.MODE_MULTI_PROCESS).getAll();
    }

    public static void setLocalizationFlag(Context context, String key, boolean flag) {
        // commit writes synchronously, so the flag is on disk when this returns.
        context.getSharedPreferences(context.getPackageName() + "_localizations", Context.MODE_MULTI_PROCESS)
                .edit().putBoolean(key, flag).commit();
    }
}
