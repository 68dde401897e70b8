package jp.selmelor.touchcounter.service2;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;

import org.joda.time.DateTime;

import jp.selmelor.lib.app.AppContext;
import jp.selmelor.touchcounter.control.CounterServiceControl;
import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.touchcounter.state.OverlayState;

/**
 * Stores the touches and keeps OverlayState's counts. Work runs in order on one thread with a
 * looper, which also owns the overlay windows (see OverlayManager).
 */
public final class TouchCounter {
    static final Handler queue;

    static {
        HandlerThread thread = new HandlerThread("TouchCounter's queue");
        thread.start();
        queue = new Handler(thread.getLooper());
        // The first task, so work enqueued later sees the counts.
        enqueue(new Runnable() {
            @Override public void run() {
                OverlayState.countsDay = new DateTime();
                OverlayState.todayTotal = CountDao.getCountAt(System.currentTimeMillis());
                OverlayState.yesterdayCount = CountDao.getCountAt(OverlayState.countsDay.dayOfMonth().roundFloorCopy().getMillis() - 1);
                OverlayState.totalCount = CountDao.getTotalCount();
                OverlayState.bestDay = CountDao.getBestDay();
            }
        });
    }

    public static void enqueue(Runnable runnable) {
        queue.post(runnable);
    }

    /**
     * Called on the main thread, as OverlayState.setBatching is, so pendingTouchTimes is only used there.
     */
    public static void recordTouch(final Long time) {
        if (OverlayState.isBatching()) {
            OverlayState.pendingTouchTimes.add(time);
            return;
        }
        enqueue(new Runnable() {
            @Override public void run() {
                checkDate();
                CountDao.saveRecord(time, OverlayState.currentPackageName);
                OverlayState.todayTotal++;
                OverlayState.totalCount++;
                CounterServiceControl.broadcastTap(time);
                if (OverlayState.currentPackageName != null)
                    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("jp.selmelor.touchcounter.intent.action.RECEIVE")
                            .putExtra("jp.selmelor.touchcounter.intent.extra.NAME", OverlayState.currentPackageName));
                OverlayManager.updateText();
            }
        });
    }

    /**
     * When the day of the counts (countsDay) has passed, today's count becomes yesterday's.
     */
    static void checkDate() {
        if (OverlayState.countsDay.dayOfMonth().roundFloorCopy().equals(new DateTime().dayOfMonth().roundFloorCopy())) return;
        OverlayState.countsDay = new DateTime();
        OverlayState.yesterdayCount = OverlayState.todayTotal;
        OverlayState.todayTotal = 0;
        OverlayState.bestDay = CountDao.getBestDay();
        CounterServiceControl.broadcastDateChanged();
    }

    public static void queuePackage(final String name) {
        enqueue(new Runnable() {
            @Override public void run() {
                OverlayState.currentPackageName = name;
                OverlayManager.updateText();
            }
        });
    }

    /**
     * The support tool answers with FOREGROUND_PACKAGE_CHANGED, which CounterService hands to queuePackage.
     */
    public static void queryForeground(long delay) {
        if (!OverlayState.showForeground) return;
        queue.postDelayed(new Runnable() {
            @Override public void run() {
                AppContext.getContext().sendOrderedBroadcast(new Intent("jp.selmelor.intent.action.GET_FOREGROUND_PACKAGE"), null);
            }
        }, delay);
    }

    public static void updateShowForeground() {
        OverlayState.loadOverlayItems();
        OverlayState.loadNotificationItems();
    }
}
