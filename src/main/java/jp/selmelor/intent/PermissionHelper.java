package jp.selmelor.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import jp.selmelor.lib.app.AppContext;
import jp.selmelor.system.PermissionChecks;

/**
 * Each check returns true when overlays are allowed; otherwise it opens the system screen where
 * the user allows them for this package, and returns false.
 */
public final class PermissionHelper {

    public static boolean requestOverlayPermission() {
        if (PermissionChecks.canDrawOverlays())
            return true;
        AppContext.getContext().startActivity(overlaySettings().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return false;
    }

    public static boolean ensureOverlayPermission(Activity activity, int requestCode) {
        if (PermissionChecks.canDrawOverlays())
            return true;
        activity.startActivityForResult(overlaySettings(), requestCode);
        return false;
    }

    private static Intent overlaySettings() {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppContext.getContext().getPackageName()));
    }
}
