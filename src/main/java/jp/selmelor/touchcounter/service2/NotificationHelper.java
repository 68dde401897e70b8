/*
 * Builds a service's foreground notification from the notification item list, at the priority
 * chosen in the settings. update must run before show. It stores the priority string that show
 * uses as the channel id from O on; below O, show derives the legacy priority from that string.
 */
package jp.selmelor.touchcounter.service2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import jp.selmelor.common.AppStrings;
import jp.selmelor.common.Preferences;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.preference.NotificationDisplayItemsPreference.NotificationDisplayItem;
import jp.selmelor.touchcounter.state.OverlayState;

/**
 * The service's foreground notification with the chosen counts.
 */
public final class NotificationHelper {
    /**
     * Setting value HIGH, LOW or DEFAULT; any other value gets default importance but still names
     * its own channel.
     */
    private static String priority;

    /**
     * Reloads the item lists and takes the priority; from Android O on, each priority has its
     * channel, as a channel's importance cannot change.
     */
    public static void update() {
        TouchCounter.updateShowForeground();
        priority = Preferences.getString(R.string.key_notification_priority, "DEFAULT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(priority, AppStrings.getString(R.string.app_name), getImportance()));
    }

    private static int getImportance() {
        return priority.equals("HIGH") ? NotificationManager.IMPORTANCE_HIGH
                : priority.equals("LOW") ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
    }

    @SuppressWarnings("deprecation")
    public static void show(Service service) {
        // Below O the priority comes from the importance constants: HIGH gives 4 minus 3, which is
        // 1 (PRIORITY_HIGH); LOW gives 2 minus 3, which is -1 (PRIORITY_LOW); DEFAULT gives 0.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(service, priority)
                : new Notification.Builder(service).setPriority(getImportance() - NotificationManager.IMPORTANCE_DEFAULT);
        // Id 1 is reused on each call, so a later show replaces the same notification instead of
        // adding another.
        service.startForeground(1, builder.setSmallIcon(R.drawable.ic_help).setOngoing(true)
                .setContentTitle(AppStrings.getString(R.string.app_name))
                .setContentText(OverlayManager.getText(OverlayState.getNotificationItems(), NotificationDisplayItem.values(), R.array.pref_notification_entries, ", "))
                .build());
    }

    @SuppressWarnings("deprecation")
    public static void hide(Service service) {
        service.stopForeground(true);
    }
}
