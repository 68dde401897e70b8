package jp.selmelor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import jp.selmelor.ads.LocalizationHelper;
import jp.selmelor.files.FileNames;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.model.LocalizationPref;

/**
 * System services and strings of the application context.
 */
public class SystemServices {

    public static WindowManager getWindowManager() {
        return (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static AccessibilityManager getAccessibilityManager() {
        return (AccessibilityManager) AppContext.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) AppContext.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * With a localization enabled, the text stored under the resource's entry name in the
     * localization files; the resource's own text otherwise, or when no file has that entry.
     */
    public static String getString(int resId) {
        Context context = AppContext.getContext();
        if (AppContext.isLocalizationEnabled()) {
            String name = context.getResources().getResourceEntryName(resId);
            for (LocalizationPref pref : LocalizationHelper.listLocalizationPrefs()) {
                String text = context.getSharedPreferences(FileNames.prefsName(pref.file), Context.MODE_MULTI_PROCESS).getString(name, null);
                if (text != null)
                    return text;
            }
        }
        return context.getString(resId);
    }
}
