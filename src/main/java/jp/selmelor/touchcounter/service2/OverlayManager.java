/*
 * show and hide attach or remove the watch window at once, while setSuspended and setLocked only
 * store flags that update later applies to both windows together with the settings. The watch
 * window's listener hands each touch time to the main thread for TouchCounter.recordTouch.
 * getText, which the notification also uses, turns a stored item list into labelled counts. Window
 * and layout calls made off the queue thread re-post themselves there.
 */
package jp.selmelor.touchcounter.service2;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selmelor.ads.FullscreenOverlay;
import jp.selmelor.common.AppStrings;
import jp.selmelor.common.Preferences;
import jp.selmelor.common.res.ArrayResources;
import jp.selmelor.display.DisplayUtils;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.preference.pojo.Layout;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.touchcounter.preference.OverlayDisplayItemsPreference.OverlayDisplayItem;
import jp.selmelor.touchcounter.state.OverlayState;
import jp.selmelor.touchcounter.widget.RotatedTextView;
import jp.selmelor.util.SystemServices;

/**
 * Two overlay windows: a zero-size one that sees every touch on the screen as ACTION_OUTSIDE
 * (the counting, between show and hide), and the text of the chosen counts. Both belong to
 * TouchCounter's queue, so a call from another thread is handed on to it.
 */
public final class OverlayManager {
    /**
     * Overlay windows need TYPE_APPLICATION_OVERLAY from O on; TYPE_PHONE is used below it.
     */
    private static final int TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    /**
     * Zero size and not focusable, with outside-touch watching, so the window takes no input
     * itself yet is told of every touch elsewhere as ACTION_OUTSIDE.
     */
    private static final WindowManager.LayoutParams watchParams = new WindowManager.LayoutParams(0, 0, TYPE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
    /**
     * Not touchable, so touches pass through the text to the apps below and still reach the watch
     * window.
     */
    private static final WindowManager.LayoutParams textParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, TYPE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
    /**
     * Created when the class is first loaded, so AppContext.init must have run by then.
     */
    private static final View watchView = new View(AppContext.getContext());
    private static final FrameLayout backgroundView = new FrameLayout(AppContext.getContext());
    private static final RotatedTextView textView = new RotatedTextView(AppContext.getContext(), backgroundView);
    /**
     * shown records whether show or hide ran last; suspended and locked are only stored by their
     * setters and take effect at the next update.
     */
    private static boolean shown, suspended, locked;
    private static int xPercent, yPercent;

    static {
        // Top-left gravity makes textParams.x and y offsets from the screen's top-left corner, as
        // addOverlay computes them.
        textParams.gravity = Gravity.TOP | Gravity.LEFT;
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(2F, 1F, 1F, Color.BLACK);
        backgroundView.addView(textView);
        watchView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Taken at the touch rather than when the posted task runs, so a busy main thread
                // does not delay the stored time.
                final long now = System.currentTimeMillis();
                // recordTouch runs on the main thread, where batching is switched.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) AppContext.getHandler().post(new Runnable() {
                    @Override public void run() {
                        TouchCounter.recordTouch(now);
                    }
                });
                return false;
            }
        });
    }

    /**
     * Returns false on the queue thread so the caller goes on; elsewhere it posts the caller's own
     * call there and returns true so the caller stops. This keeps every window and field change on
     * that one thread.
     */
    private static boolean elsewhere(Runnable call) {
        if (Looper.myLooper() == TouchCounter.queue.getLooper()) return false;
        TouchCounter.enqueue(call);
        return true;
    }

    private static void attach(View view, WindowManager.LayoutParams params, boolean attached) {
        // Adds a view not yet in a window, relays out one that is, and removes it only when
        // attached, so a repeated call with the same flag neither adds twice nor removes a
        // detached view.
        if (attached && view.getParent() == null) SystemServices.getWindowManager().addView(view, params);
        else if (attached) SystemServices.getWindowManager().updateViewLayout(view, params);
        else if (view.getParent() != null) SystemServices.getWindowManager().removeViewImmediate(view);
    }

    public static void show() {
        if (elsewhere(OverlayManager::show)) return;
        shown = true;
        // While suspended only the flag is set; update attaches the watch window once suspension
        // ends.
        attach(watchView, watchParams, !suspended);
    }

    public static void hide() {
        if (elsewhere(OverlayManager::hide)) return;
        shown = false;
        attach(watchView, watchParams, false);
    }

    public static void addOverlay() {
        if (elsewhere(OverlayManager::addOverlay)) return;
        Point screen = DisplayUtils.getScreenSize();
        // Example: screen 1080 wide, text block 200 wide and xPercent 50 give (1080 - 200) * 50 /
        // 100 = 440. Before the first layout the block's width is 0, so the first placement uses
        // the whole screen width.
        textParams.x = (screen.x - backgroundView.getWidth()) * xPercent / 100;
        textParams.y = (screen.y - backgroundView.getHeight()) * yPercent / 100;
        attach(backgroundView, textParams, true);
    }

    public static void removeOverlay() {
        if (elsewhere(OverlayManager::removeOverlay)) return;
        attach(backgroundView, textParams, false);
    }

    /**
     * Counting runs while shown and not suspended; the text shows then as the settings say, and
     * always while locked.
     */
    public static void update() {
        if (elsewhere(OverlayManager::update)) return;
        attach(watchView, watchParams, shown && !suspended);
        // While locked the position is left unchanged, though the text is still refreshed and
        // shown.
        if (!locked) applyLayout();
        updateText();
        // Locked shows the text unconditionally; otherwise it needs counting active, the overlay
        // setting on, and neither the fullscreen nor the keyguard hiding rule in force.
        if (locked || shown && !suspended && Preferences.getBoolean(R.string.key_overlay_enable, true)
                && !(Preferences.getBoolean(R.string.key_overlay_hide_fullscreen, false) && FullscreenOverlay.isFullscreen())
                && !(Preferences.getBoolean(R.string.key_overlay_hide_keyguard, false)
                && ((KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()))
            addOverlay();
        else removeOverlay();
    }

    public static void updateText() {
        if (elsewhere(OverlayManager::updateText)) return;
        TouchCounter.checkDate();
        textView.setText(getText(OverlayState.getOverlayItems(), OverlayDisplayItem.values(), R.array.pref_overlay_entries, "\n"));
    }

    /**
     * The items in their stored order (declaration order when none is stored) up to NONE, each
     * with its label from the entries array and its value.
     */
    static String getText(List<String> items, Object[] values, int entriesRes, String separator) {
        // Label ids from the entries array, looked up by the key's index among the values, so the
        // array must list its labels in the same order as the values.
        int[] titles = ArrayResources.getResourceIds(AppContext.getContext(), entriesRes);
        List<String> keys = new ArrayList<>();
        for (Object value : values) keys.add(value.toString());
        StringBuilder text = new StringBuilder();
        // With nothing stored, every value is listed in declaration order.
        for (String item : items == null ? keys : items) {
            long value;
            switch (item) {
                case "TODAY": value = OverlayState.todayTotal; break;
                case "YESTERDAY": value = OverlayState.yesterdayCount; break;
                case "TOTAL": value = OverlayState.totalCount; break;
                // Integer division by the day span, which Statistics keeps at 1 or more: 250
                // touches over 3 days shows 83.
                case "AVERAGE": value = OverlayState.totalCount / Statistics.getDays(); break;
                case "DAYS": value = OverlayState.totalCount == 0 ? 0 : Statistics.getDays(); break;
                case "FOREGROUND_TODAY": value = CountDao.getTodayCount(OverlayState.currentPackageName); break;
                case "FOREGROUND_TOTAL": value = CountDao.getTotalCount(OverlayState.currentPackageName); break;
                // NONE or any unknown key ends the text there and drops the items after it.
                default: return text.toString();
            }
            if (text.length() > 0) text.append(separator);
            text.append(AppStrings.format(R.string.counter_item, AppStrings.getString(titles[keys.indexOf(item)]), value));
        }
        return text.toString();
    }

    public static void setSuspended(boolean suspended) {
        OverlayManager.suspended = suspended;
    }

    public static void setLocked(boolean locked) {
        OverlayManager.locked = locked;
    }

    /**
     * Size, rotation and position from the settings; the position by OverlayLayoutPreference's
     * rule, with its defaults when none is stored.
     */
    public static void applyLayout() {
        if (elsewhere(OverlayManager::applyLayout)) return;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(Preferences.getString(R.string.key_overlay_design_size, "12")));
        textView.setRotation(Float.parseFloat(Preferences.getString(R.string.key_overlay_rotation, "0")));
        String json = Preferences.getString(R.string.key_overlay_layout, null);
        if (json == null) {
            // With no stored layout the text is centred horizontally at the top.
            setPosition(50, 0);
            return;
        }
        Map<Integer, Layout> layouts = new Gson().fromJson(json, new TypeToken<HashMap<Integer, Layout>>() {
        }.getType());
        // The portrait layout is used when the device is in portrait and that layout's adjust is
        // off, or whenever the landscape layout's adjust is on; otherwise the landscape layout is
        // used.
        Layout layout = (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && !layouts.get(Configuration.ORIENTATION_PORTRAIT).isAdjust()) || layouts.get(Configuration.ORIENTATION_LANDSCAPE).isAdjust()
                ? layouts.get(Configuration.ORIENTATION_PORTRAIT) : layouts.get(Configuration.ORIENTATION_LANDSCAPE);
        setPosition(layout.getX(), layout.getY());
    }

    /**
     * Percent of the room the screen leaves beside the text; addOverlay applies it.
     */
    public static void setPosition(final int xPercent, final int yPercent) {
        // The lambda captures the arguments, so the re-posted call sets the same values on the
        // queue thread.
        if (elsewhere(() -> setPosition(xPercent, yPercent))) return;
        OverlayManager.xPercent = xPercent;
        OverlayManager.yPercent = yPercent;
    }
}
