/*
 * Sends the installer broadcast once per set flag: it clears PendingFlags.pending first, so later
 * calls do nothing until it is set again.
 */
package jp.selmelor.ads;

import jp.selmelor.intent.AppControl;
import jp.selmelor.util.PendingFlags;

public final class PendingReset {

    public static void resetPendingFlag() {
        if (PendingFlags.pending) {
            PendingFlags.pending = false;
            AppControl.sendInstallerBroadcast();
        }
    }
}
