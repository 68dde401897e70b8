package jp.selmelor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import jp.selmelor.callback.LocalizationCallback;
import jp.selmelor.files.PreferenceCleaner;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.model.LocalizationPref;
import jp.selmelor.touchcounter.R;

@RunWith(RobolectricTestRunner.class)
public class LocalizationHelperTest {
    private final Context context = AppContext.getContext();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private boolean restored;

    private final LocalizationCallback callback = new LocalizationCallback() {
        @Override
        public void onRestored() {
            restored = true;
        }
    };

    private void write(String name, String packageName, String today) {
        context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).edit().clear()
                .putString("localization_package", packageName).putString("today", today).commit();
    }

    private String today(String name) {
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).getString("today", null);
    }

    private File zipAll() {
        List<LocalizationPref> prefs = LocalizationHelper.listLocalizationPrefs();
        for (LocalizationPref pref : prefs)
            pref.selected = true;
        return LocalizationHelper.zipLocalizations(context.getCacheDir(), prefs);
    }

    /** Runs the main looper until the import thread's result dismisses the progress dialog. */
    private void await() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean tempFilesLeft() {
        for (File f : new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles())
            if (f.getName().startsWith("temp_"))
                return true;
        return false;
    }

    @Test
    public void zipThenImportFromUriRoundTripsALocalization() throws Exception {
        write("localization_de", context.getPackageName(), "Heute");
        File zip = zipAll();
        PreferenceCleaner.clearLocalizationFiles(context);
        assertTrue(LocalizationHelper.listLocalizationPrefs().isEmpty());

        LocalizationHelper.importLocalizationUri(activity, Uri.fromFile(zip), LocalizationHelper.listLocalizationPrefs(), callback);
        await();

        assertTrue(restored);
        assertEquals("Heute", today("localization_de"));
        assertFalse(tempFilesLeft());
    }

    @Test
    public void importAsksBeforeOverwritingALocalizationOfTheSameName() throws Exception {
        write("localization_de", context.getPackageName(), "Heute");
        File zip = zipAll();
        write("localization_de", context.getPackageName(), "Gestern");

        LocalizationHelper.restoreLocalizationFile(activity, zip, LocalizationHelper.listLocalizationPrefs(), callback);
        await();
        assertFalse(restored);
        assertEquals("Gestern", today("localization_de"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(restored);
        assertEquals("Heute", today("localization_de"));
    }

    @Test
    public void invalidFileIsDroppedWithTheErrorToast() throws Exception {
        write("localization_xx", "com.example.other", "Heute");
        LocalizationPref other = new LocalizationPref(new File(context.getApplicationInfo().dataDir, "shared_prefs/localization_xx.xml"));
        other.selected = true;
        File zip = LocalizationHelper.zipLocalizations(context.getCacheDir(), Collections.singletonList(other));

        LocalizationHelper.restoreLocalizationFile(activity, zip, LocalizationHelper.listLocalizationPrefs(), callback);
        await();

        assertEquals(context.getString(R.string.toast_localization_error), ShadowToast.getTextOfLatestToast());
        assertFalse(restored);
        assertFalse(tempFilesLeft());
    }
}
