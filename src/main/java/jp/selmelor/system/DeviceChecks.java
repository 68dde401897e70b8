/*
 * The manufacturer match against "Amazon" is exact and case-sensitive.
 */
package jp.selmelor.system;

import android.os.Build;

public final class DeviceChecks {

    public static boolean isAmazonDevice() {
        return Build.MANUFACTURER.equals("Amazon");
    }

}
