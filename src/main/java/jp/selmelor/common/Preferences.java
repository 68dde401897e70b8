package jp.selmelor.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.selmelor.lib.app.AppContext;

/**
 * The default shared preferences, keyed by the string resource of each key.
 */
public final class Preferences {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    public static boolean getBoolean(int keyRes, boolean defValue) {
        return preferences().getBoolean(AppContext.getContext().getString(keyRes), defValue);
    }

    public static void putBoolean(int keyRes, boolean value) {
        preferences().edit().putBoolean(AppContext.getContext().getString(keyRes), value).apply();
    }

    public static String getString(int keyRes, String defValue) {
        return preferences().getString(AppContext.getContext().getString(keyRes), defValue);
    }
}
