package jp.selmelor.common;

import jp.selmelor.util.SystemServices;

/**
 * Strings of the application, through {@link SystemServices#getString(int)} so that they follow
 * an enabled localization.
 */
public class AppStrings extends SystemServices {

    public static String format(int resId, Object... args) {
        return String.format(getString(resId), args);
    }
}
