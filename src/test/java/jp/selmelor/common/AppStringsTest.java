package jp.selmelor.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.selmelor.R;
import jp.selmelor.lib.app.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AppStringsTest {

    @Test
    public void answersFromTheEnabledLocalizationElseFromResources() {
        Context context = AppContext.getContext();
        context.getSharedPreferences("localization_de", Context.MODE_MULTI_PROCESS).edit()
                .putString("localization_package", context.getPackageName()).putString("today", "Heute").commit();
        context.getSharedPreferences("localization_xx", Context.MODE_MULTI_PROCESS).edit()
                .putString("localization_package", "com.example.other").putString("total", "Summe").commit();
        assertEquals("Today", AppStrings.getString(R.string.today));

        Preferences.putBoolean(R.string.key_localization_enable, true);
        assertEquals("Heute", AppStrings.getString(R.string.today));
        assertEquals("Yesterday", AppStrings.getString(R.string.yesterday));
        assertEquals("Total", AppStrings.getString(R.string.total));
    }
}
