/*
 * A FrameLayout that reports its height to a single listener. The report is posted to a handler
 * instead of being made during layout, once on registration and again after each size change.
 */
package jp.selmelor.touchcounter.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VariableLayout extends FrameLayout {

    /**
     * Bound to the looper of the thread that builds the view, so the listener runs there after the
     * current message.
     */
    private final Handler handler = new Handler();

    public VariableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnSizeChangedListener listener;

    public void setOnSizeChangedListener(OnSizeChangedListener l) {
        listener = l;
        // Posting here delivers the current height even if no size change follows registration.
        handler.post(sizeRunnable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null) {
            return;
        }
        // Deferring the callback lets it read getHeight after the layout pass that changed the
        // size has finished.
        handler.post(sizeRunnable);
    }

    private final Runnable sizeRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onHeightChanged(getHeight());
        }
    };

    public interface OnSizeChangedListener {
        void onHeightChanged(int height);
    }

}
