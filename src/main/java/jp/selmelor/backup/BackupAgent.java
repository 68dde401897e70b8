package jp.selmelor.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.ads.LocalizationHelper;
import jp.selmelor.files.FileNames;
import jp.selmelor.lib.database.Registry;
import jp.selmelor.preference.PrefStore;

/**
 * Each helper is registered only while its marker file ("preference", "database" or
 * "localization") is absent from the app's regular files directory; ctx is the application
 * context, so the getFilesDir override below does not apply to these checks.
 */
public class BackupAgent extends BackupAgentHelper {
    static final Object[] lock = new Object[0];

    @Override
    public void onCreate() {
        Context ctx = getApplicationContext();
        if(!new File(ctx.getFilesDir(),"preference").exists())
            addHelper("preference", new SharedPreferencesBackupHelper(this,
                    getPackageName() + "_timestamps",
                    getPackageName() + "_localizations",
                    getPackageName() + "_preferences"));
        ctx = getApplicationContext();
        if(!new File(ctx.getFilesDir(),"database").exists()
                && Registry.definition!=null)
            addHelper("database", new FileBackupHelper(this, getPackageName() + ".db"));
        final List<String> locFlags = new ArrayList<>();
        ctx = getApplicationContext();
        // With no "localization" marker, the localization preferences are cleared and every backup
        // key is flagged false, but all of those keys are still backed up.
        if(!new File(ctx.getFilesDir(),"localization").exists()) {
            SharedPreferences preferences = getSharedPreferences(getPackageName() + "_localizations", Context.MODE_MULTI_PROCESS);
            preferences.edit().clear().commit();
            List<File> files = LocalizationHelper.listLocalizationBackups(this);
            for(File file : files) {
                String key = FileNames.prefsName(file);
                PrefStore.setLocalizationFlag(this, key, false);
                locFlags.add(key);
            }
        } else {
            // With the marker present, only keys whose flag is true are backed up.
            Map<String, Boolean> flags = PrefStore.getLocalizationFlags(this);
            for (Map.Entry<String, Boolean> flag : flags.entrySet()) {
                if (flag.getValue())
                    locFlags.add(flag.getKey());
            }
        }
        // No localization helper is registered when there are no keys.
        if(locFlags.size()>0)
            addHelper("localization", new SharedPreferencesBackupHelper(this,
                    locFlags.toArray(new String[0])));
    }

    /**
     * FileBackupHelper resolves names against getFilesDir() of this agent, so pointing it at the
     * database directory lets "<package>.db" name the database file.
     */
    @Override
    public File getFilesDir() {
        return getDatabasePath(getPackageName() + ".db").getParentFile();
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // The timestamp is committed before super.onBackup, so a registered "_timestamps" helper
        // backs up the new value.
        SharedPreferences preferences = getSharedPreferences(getPackageName()+"_timestamps",Context.MODE_MULTI_PROCESS);
        preferences.edit().putLong(getString(R.string.key_backup),System.currentTimeMillis()).commit();
        // Backup and restore synchronize on the same static lock, so they never run at once.
        synchronized (lock) {
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        synchronized (lock) {
            super.onRestore(data, appVersionCode, newState);
        }
    }
}
