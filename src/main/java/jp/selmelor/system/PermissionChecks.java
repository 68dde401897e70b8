/*
 * Runtime checks for a general permission, drawing overlays and screen projection. On API 22 and
 * below runtime permissions and the overlay setting do not exist, so the first two report true
 * there. If the settings call throws, canDrawOverlays falls back to adding and removing a
 * zero-size overlay view. hasProjectionPermission reads a hidden field of MediaProjectionManager
 * through reflection.
 */
package jp.selmelor.system;

import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.projection.IMediaProjectionManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

import jp.selmelor.touchcounter.R;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.common.Preferences;
import jp.selmelor.util.SystemServices;

public final class PermissionChecks {

    public static boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            return true;
        return AppContext.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canDrawOverlays() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                return true;
            return Settings.canDrawOverlays(AppContext.getContext());
        } catch (Exception e) {
            //do nothing
        }
        // Fallback: try to attach an overlay view directly
        try {
            // The view is removed right after it is added; success means the window manager
            // accepted the overlay window type, and any exception means false.
            View v = new View(AppContext.getContext());
            SystemServices.getWindowManager().addView(v, new WindowManager.LayoutParams(
                    0, 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
            SystemServices.getWindowManager().removeView(v);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean hasProjectionPermission() {
        // API 22 devices reporting release 5.1 or 5.1.0 are treated as granted without asking the
        // system.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) && ("5.1".equals(Build.VERSION.RELEASE) || "5.1.0".equals(Build.VERSION.RELEASE)))
            return true;
        // The ignore preference, or API 28 and above, short-circuits to true before any
        // reflection.
        if (Preferences.getBoolean(R.string.key_permission_projection_ignore, false) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return true;
        try {
            MediaProjectionManager mediaProjectionManager = SystemServices.getMediaProjectionManager();
            // The mService field is read reflectively; any failure in lookup, cast or the remote
            // call returns false.
            Field field = Class.forName(mediaProjectionManager.getClass().getName()).getDeclaredField("mService");
            field.setAccessible(true);
            IMediaProjectionManager service = (IMediaProjectionManager) field.get(mediaProjectionManager);
            return service.hasProjectionPermission(AppContext.getContext().getApplicationInfo().uid, AppContext.getContext().getPackageName());
        } catch (Exception e) {
            return false;
        }
    }
}
