/*
 * Holds process-wide static state for the overlay and notification displays: counters assigned
 * elsewhere and read back through getters, the display item lists loaded from preferences, and a
 * batching flag with its queue of touch times. Loading either item list recomputes showForeground
 * from both lists, so the order of the two loads does not change the flag. When batching is
 * switched off, the queued times go to TouchCounter.recordTouch in queue order and the queue is
 * emptied.
 */
package jp.selmelor.touchcounter.state;

import com.google.gson.Gson;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.preference.NotificationDisplayItemsPreference;
import jp.selmelor.touchcounter.preference.OverlayDisplayItemsPreference;
import jp.selmelor.touchcounter.service2.TouchCounter;
import jp.selmelor.common.Preferences;

public class OverlayState {

    public static final List<Runnable> pendingActions;
    public static final List<String> labels;
    public static final List<Long> pendingTouchTimes;
    /**
     * Stays null until assigned elsewhere. getBestDay returns this same array, so writes through it
     * change the shared state.
     */
    public static long[] bestDay;
    /**
     * Null until loadOverlayItems runs, and still null after it if the preference is absent, since
     * Gson returns null for null JSON.
     */
    public static List<String> overlayItems;
    public static String currentPackageName;
    public static DateTime foregroundMonitor;
    public static DateTime countsDay;
    /**
     * Filled by loadNotificationItems in the same way as overlayItems, and null until then.
     */
    protected static List<String> notificationItems;
    public static long todayTotal;
    public static long yesterdayCount;
    public static long totalCount;
    public static long firstTouchTime;
    public static long peakCount;
    public static boolean showForeground;
    /**
     * While true, touch times are meant to wait in pendingTouchTimes; only setBatching(false)
     * replays them.
     */
    public static boolean batching;

    static {
        pendingActions = new ArrayList<>();
        labels = new ArrayList<>();
        pendingTouchTimes = new ArrayList<>();
        currentPackageName = null;
        foregroundMonitor = null;
        countsDay = null;
        todayTotal = 0;
        yesterdayCount = 0;
        totalCount = 0;
        firstTouchTime = 0;
        peakCount = 0;
        showForeground = false;
        batching = false;
    }

    public static long getTodayTotal() {
        return todayTotal;
    }

    public static long getYesterdayCount() {
        return yesterdayCount;
    }

    public static long getTotalCount() {
        return totalCount;
    }

    public static long getFirstTouchTime() {
        return firstTouchTime;
    }

    public static long getPeakCount() {
        return peakCount;
    }

    public static long[] getBestDay() {
        return bestDay;
    }

    public static List<String> getOverlayItems() {
        return overlayItems;
    }

    public static void loadOverlayItems() {
        // Parsed with the raw List type, so the JSON strings come back as Strings that contains
        // can match against the enum names.
        overlayItems = new Gson().fromJson(Preferences.getString(R.string.key_overlay_items, null), List.class);
        updateShowForeground();
    }

    public static List<String> getNotificationItems() {
        return notificationItems;
    }

    public static void loadNotificationItems() {
        notificationItems = new Gson().fromJson(Preferences.getString(R.string.key_notification_items, null), List.class);
        updateShowForeground();
    }

    /**
     * True when either list holds FOREGROUND_TODAY or FOREGROUND_TOTAL; a null list counts as
     * holding neither.
     */
    private static void updateShowForeground() {
        showForeground = (overlayItems != null &&
                (overlayItems.contains(OverlayDisplayItemsPreference.OverlayDisplayItem.FOREGROUND_TODAY.toString())
                        || overlayItems.contains(OverlayDisplayItemsPreference.OverlayDisplayItem.FOREGROUND_TOTAL.toString())))
                || (notificationItems != null &&
                (notificationItems.contains(NotificationDisplayItemsPreference.NotificationDisplayItem.FOREGROUND_TODAY.toString())
                        || notificationItems.contains(NotificationDisplayItemsPreference.NotificationDisplayItem.FOREGROUND_TOTAL.toString())));
    }

    public static boolean isBatching() {
        return batching;
    }

    /**
     * Setting true only raises the flag; setting false also replays every queued time, oldest
     * first.
     */
    public static void setBatching(boolean batching) {
        OverlayState.batching = batching;
        if (!batching) {
            // Flush the queued times once batching ends
            for (Long time : pendingTouchTimes) {
                TouchCounter.recordTouch(time);
            }
            // Emptying after the replay keeps those times from being recorded again at the next
            // flush.
            pendingTouchTimes.clear();
        }
    }
}
