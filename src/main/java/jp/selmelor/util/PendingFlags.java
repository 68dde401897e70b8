package jp.selmelor.util;

/**
 * The pending state of the install-button helper app; PendingReset ends it and tells that app.
 */
public final class PendingFlags {
    public static boolean pending;
}
