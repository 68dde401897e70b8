package jp.selmelor.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupHelper;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import jp.selmelor.lib.app.AppContext;
import jp.selmelor.preference.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class BackupAgentTest {
    private final Context context = AppContext.getContext();
    private final String pkg = context.getPackageName();

    private static Map<String, BackupHelper> helpers() {
        BackupAgent agent = Robolectric.setupBackupAgent(BackupAgent.class);
        return ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
    }

    private static String[] names(BackupHelper helper, String field) {
        return ReflectionHelpers.getField(helper, field);
    }

    @Test
    public void withoutMarkersBacksUpEverythingAndEveryLocalizationUnflagged() {
        context.getSharedPreferences("localization_de", Context.MODE_MULTI_PROCESS).edit()
                .putString("localization_package", pkg).commit();
        PrefStore.setLocalizationFlag(context, "localization_gone", true);

        Map<String, BackupHelper> helpers = helpers();

        assertEquals("[database, localization, preference]", helpers.keySet().toString());
        assertArrayEquals(new String[]{pkg + "_timestamps", pkg + "_localizations", pkg + "_preferences"},
                names(helpers.get("preference"), "mPrefGroups"));
        assertArrayEquals(new String[]{pkg + ".db"}, names(helpers.get("database"), "mFiles"));
        assertEquals(context.getDatabasePath(pkg + ".db").getParentFile(),
                ReflectionHelpers.getField(helpers.get("database"), "mFilesDir"));
        assertArrayEquals(new String[]{"localization_de"}, names(helpers.get("localization"), "mPrefGroups"));
        assertEquals(Collections.singletonMap("localization_de", false), PrefStore.getLocalizationFlags(context));
    }

    @Test
    public void withMarkersBacksUpOnlyFlaggedLocalizations() throws Exception {
        for (String marker : new String[]{"preference", "database", "localization"})
            assertTrue(new File(context.getFilesDir(), marker).createNewFile());
        PrefStore.setLocalizationFlag(context, "localization_de", true);
        PrefStore.setLocalizationFlag(context, "localization_fr", false);

        Map<String, BackupHelper> helpers = helpers();
        assertEquals("[localization]", helpers.keySet().toString());
        assertArrayEquals(new String[]{"localization_de"}, names(helpers.get("localization"), "mPrefGroups"));

        PrefStore.setLocalizationFlag(context, "localization_de", false);
        assertTrue(helpers().isEmpty());
    }
}
