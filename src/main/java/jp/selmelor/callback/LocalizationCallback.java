package jp.selmelor.callback;

/**
 * Called when a localization restore ends.
 */
public interface LocalizationCallback {
    void onRestored();
}
