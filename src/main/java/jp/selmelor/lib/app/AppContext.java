package jp.selmelor.lib.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jp.selmelor.R;
import jp.selmelor.common.Preferences;

/**
 * Holds the application context, set once when the application starts.
 */
public final class AppContext {
    private static Context context;
    private static Handler handler;

    public static void init(Context context) {
        AppContext.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * True while a localization is enabled; strings then come from the localization files.
     */
    public static boolean isLocalizationEnabled() {
        return Preferences.getBoolean(R.string.key_localization_enable, false);
    }
}
