package jp.selmelor.device;

import android.os.Build;

import java.util.Locale;

public final class HuaweiDevice {

    /**
     * @return true on a Huawei-branded device running API level 24 or 25
     */
    public static boolean isHuaweiAffected() {
        // Lowercasing with Locale.ROOT keeps the brand check independent of the device language.
        return Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 25 &&
                Build.BRAND.toLowerCase(Locale.ROOT).equals("huawei");
    }

}
