/*
 * Queries the system for services. isServiceRunning scans the running services reported by
 * ActivityManager for a match on both process name and class name. isAccessibilityServiceEnabled
 * searches the enabled generic-feedback accessibility services for one whose package equals the
 * package_installbuttonunlocker string resource.
 */
package jp.selmelor.system;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;

import jp.selmelor.touchcounter.R;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.util.SystemServices;

public final class ServiceChecks {

    public static boolean isServiceRunning(String processName, String serviceName) {
        // Integer.MAX_VALUE asks for every entry; from API 26 the system returns only the caller's
        // own services here.
        for (ActivityManager.RunningServiceInfo service : SystemServices.getActivityManager().getRunningServices(Integer.MAX_VALUE))
            if (processName.equals(service.process) && serviceName.equals(service.service.getClassName()))
                return true;
        return false;
    }

    public static boolean isAccessibilityServiceEnabled() {
        // Entries that are null or have no resolve info are skipped.
        for (AccessibilityServiceInfo info : SystemServices.getAccessibilityManager().getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC))
            if (info != null && info.getResolveInfo() != null)
                if (AppContext.getContext().getString(R.string.package_installbuttonunlocker).equals(info.getResolveInfo().serviceInfo.packageName))
                    return true;
        return false;
    }
}
