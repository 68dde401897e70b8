/*
 * Asks the package manager for the package's info; any exception, including name not found, gives
 * false.
 */
package jp.selmelor.system;

import jp.selmelor.lib.app.AppContext;

public final class PackageChecks {

    public static boolean isPackageInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
