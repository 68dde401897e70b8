/*
 * Zero-width view whose height changes tell whether the app is in fullscreen.
 */
package jp.selmelor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import jp.selmelor.display.DisplayUtils;

@SuppressLint("ViewConstructor")
public final class FullscreenView extends View {
    private OnFullscreenListener listener;
    public boolean fullscreen;

    public FullscreenView(Context context) {
        super(context);
        fullscreen = false;
    }

    public final void setOnFullscreenListener(OnFullscreenListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.listener == null)
            return;
        // Only updated while a listener is set. For example, with a screen height of 1920 and a
        // status bar of 72, a height of 1848 means not fullscreen and 1920 means fullscreen.
        this.fullscreen = height != DisplayUtils.getScreenSize().y - DisplayUtils.getStatusBarHeight();
        if (this.fullscreen)
            this.listener.onFullscreen();
        else
            this.listener.onNotFullscreen();
    }

    public interface OnFullscreenListener {
        void onFullscreen();

        void onNotFullscreen();
    }
}
