/*
 * Writes exception text to the Android error log, under a fixed tag or a caller-supplied one.
 */
package jp.selmelor.log;

import android.util.Log;

public final class Logger {

    public static void logException(Exception exception) {
        // Only toString is logged, so no stack trace is recorded.
        Log.e("SampleApps", exception.toString());
    }

    public static void logException(String tag, Exception exception) {
        Log.e(tag, exception.toString());
    }

}
