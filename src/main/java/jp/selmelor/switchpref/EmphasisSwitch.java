/*
 * Switch that mirrors a stored boolean and shows as on only when that value is true and
 * isAvailable holds. User toggles are written back through setEnable. Resyncs from storage go
 * through super.setChecked, so they write nothing. On the first attach with the feature off or
 * unavailable, it shows a full-screen toast whose highlight moves onto the switch at each layout
 * until the switch is hidden. That toast is kept in a static field shared by every instance.
 */
package jp.selmelor.switchpref;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import jp.selmelor.R;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.common.Preferences;
import jp.selmelor.view.EmphasisView;
import jp.selmelor.widget.ToastHelper;

public abstract class EmphasisSwitch extends SwitchCompat implements Runnable {
    /**
     * Non-null only while the first-run toast is up, and onLayout uses it as the flag to
     * reposition the highlight.
     */
    protected static Toast emphasisToast;

    public EmphasisSwitch(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Defaults to R.string.key_enable, and subclasses may store the value under another key.
     */
    protected int getEnableKey() {
        return R.string.key_enable;
    }

    protected abstract boolean isAvailable();

    protected void setEnable(boolean enable) {
        Preferences.putBoolean(getEnableKey(), enable);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        //Important: Ignore calls before onAttachToWindow()
        if (getParent() == null) return;

        // Without the parent check, checked states set while the view is being inflated would be
        // written to storage.
        setEnable(checked);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        super.setChecked(Preferences.getBoolean(getEnableKey(), false) && isAvailable());

        // On the first run, point at the switch while the feature is still off
        if (!Preferences.getBoolean(R.string.key_firstrun, false)) {
            // The flag is set before the toast is attempted, so this runs at most once even if
            // getToastParams returns null.
            Preferences.putBoolean(R.string.key_firstrun, true);
            if (!isAvailable() || !Preferences.getBoolean(getEnableKey(), false)) {
                WindowManager.LayoutParams params = ToastHelper.getToastParams(emphasisToast = new Toast(getContext()));
                if (params == null) return;
                // These flags keep the screen on and let the toast lay out over the whole screen,
                // which matches Gravity.FILL below.
                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                emphasisToast.setView(LayoutInflater.from(AppContext.getContext()).inflate(R.layout.emphasis_text_switch, new FrameLayout(getContext()), false));
                emphasisToast.setGravity(Gravity.FILL, 0, 0);
                emphasisToast.setDuration(Toast.LENGTH_SHORT);
                emphasisToast.show();

                // Places the highlight right away, and later layouts move it again through
                // onLayout.
                showEmphasis();
            }
        }
    }

    protected boolean isEmphasized() {
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getParent() != null) {
            // Adds 30 px of right padding only when the switch is its parent's single child.
            setPadding(0, 0, ((ViewGroup) getParent()).getChildCount() == 1 ? 30 : 0, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (emphasisToast == null) return;
        showEmphasis();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // isEmphasized returns false here, so the delay applies only to subclasses that
            // override it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isEmphasized()) {
                // Refresh the state with a delay on Android O and later when requested
                new Handler().postDelayed(this, 1000);
            } else {
                run();
            }
        } else if (emphasisToast != null) {
            // Hiding the switch closes the toast and clears the static field, so onLayout stops
            // moving the highlight.
            emphasisToast.cancel();
            emphasisToast = null;
        }
    }

    private void showEmphasis() {
        try {
            // Any failure here, such as emphasisToast being null or a view missing, is caught and
            // ignored.
            EmphasisView emphasis = (EmphasisView) emphasisToast.getView().findViewById(android.R.id.background);
            View emphasisContent = emphasisToast.getView().findViewById(android.R.id.content);

            Rect rect = new Rect();
            getGlobalVisibleRect(rect);

            // Shrinks the visible rectangle, in screen coordinates, to the switch's area inside
            // its padding.
            rect.left += getPaddingLeft();
            rect.top += getPaddingTop();
            rect.right -= getPaddingRight();
            rect.bottom -= getPaddingBottom();

            emphasis.setRect(rect);
            emphasis.invalidate();

            // The height works out to bottom plus top: a rect from 100 to 160 gives 160*2-60 =
            // 260. The width is the rect's left edge.
            emphasisContent.getLayoutParams().height = rect.bottom * 2 - (rect.bottom - rect.top);
            emphasisContent.getLayoutParams().width = rect.left;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run() {
        // Resyncs from storage through super.setChecked, which skips setEnable, so nothing is
        // written back.
        super.setChecked(Preferences.getBoolean(getEnableKey(), false) && isAvailable());
    }
}
