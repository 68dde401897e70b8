/*
 * Attaches one shared overlay view, which takes no input, to the window manager so that its size
 * changes report whether the screen is in fullscreen. The view and its layout parameters are built
 * once in the static initializer. show adds the view only when overlays are permitted and it is
 * not already attached. hide detaches it and drops the listener, and isFullscreen reads the flag
 * the view last computed.
 */
package jp.selmelor.ads;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import jp.selmelor.lib.app.AppContext;
import jp.selmelor.system.PermissionChecks;
import jp.selmelor.util.SystemServices;
import jp.selmelor.view.FullscreenView;

public final class FullscreenOverlay {
    private static final WindowManager.LayoutParams layoutParams;
    private static final FullscreenView overlayView;

    static {
        // Zero width and full height, because only the height is used to detect fullscreen; not
        // focusable and not touchable, so touches pass to whatever is below.
        layoutParams = new WindowManager.LayoutParams(
                0, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        overlayView = new FullscreenView(AppContext.getContext());
        layoutParams.gravity = Gravity.START;
    }

    public static void show(FullscreenView.OnFullscreenListener listener) {
        if (PermissionChecks.canDrawOverlays() && overlayView.getParent() == null) {
            overlayView.setOnFullscreenListener(listener);
            try {
                // A failed addView is ignored, leaving the view detached and the listener set.
                SystemServices.getWindowManager().addView(overlayView, layoutParams);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    public static void hide() {
        if (overlayView.getParent() != null) {
            overlayView.setOnFullscreenListener(null);
            try {
                SystemServices.getWindowManager().removeView(overlayView);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * Keeps its last value after hide, since nothing resets it.
     */
    public static boolean isFullscreen() {
        return overlayView.fullscreen;
    }
}
