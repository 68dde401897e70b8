/*
 * Manages localization preference files, which are stored as XML files under shared_prefs in the
 * app's data directory. It lists them, zips the selected ones for export, and imports from a zip
 * file or a content Uri by unpacking into temp_-prefixed files. Imports run on a background thread
 * behind a progress dialog, then post to the app handler to show an error toast or hand the loaded
 * list to LocalizationRestorer. restoreBackup clears local data and asks the Android backup
 * service for a restore, with a 10 second timeout on the app handler.
 */
package jp.selmelor.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Menu;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.selmelor.touchcounter.R;
import jp.selmelor.callback.LocalizationCallback;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogUtils;
import jp.selmelor.dialog.LocalizationRestorer;
import jp.selmelor.dialog.ProgressDialogFactory;
import jp.selmelor.files.FileNames;
import jp.selmelor.files.PreferenceCleaner;
import jp.selmelor.files.ZipFiles;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.model.LocalizationPref;
import jp.selmelor.preference.PrefStore;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public final class LocalizationHelper {
    /**
     * Produces six dash-separated time fields for export file names; SimpleDateFormat is not
     * thread-safe, so this shared instance must not be used from several threads at once.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    public static boolean isLocalizationKey(String key) {
        return key.matches("(key|amazon|scheme|donation|email|package|class|google|default|firebase|gcm|project)_.+") || key.startsWith("");
    }

    /**
     * Each item with a non-empty title gets the string SystemServices.getString returns for that
     * item's id, so this only gives sensible titles when item ids are also string resource ids;
     * items with an empty title are left alone.
     */
    public static void localizeMenu(Menu menu) {
    	if (AppContext.isLocalizationEnabled()) {
			for(int i = 0; i < menu.size(); i++){
	            if(!menu.getItem(i).getTitle().equals(""))
	            	menu.getItem(i).setTitle(SystemServices.getString(menu.getItem(i).getItemId()));
			}
    	}
	}
	
    /**
     * Keeps files whose names start with localization_ and that LocalizationPref reports as valid;
     * the result is an empty list when the directory is absent.
     */
    public static List<LocalizationPref> listLocalizationPrefs() {
        List<LocalizationPref> localizations = new ArrayList<>();
        File prefsDir = new File(AppContext.getContext().getApplicationInfo().dataDir, "shared_prefs");
        if (prefsDir.exists() && prefsDir.isDirectory()) {
            for (File f : prefsDir.listFiles()) {
                if (f.getName().startsWith("localization_")) {
                    LocalizationPref pref = new LocalizationPref(f);
                    if (pref.isValid())
                        localizations.add(pref);
                }
            }
        }
        return localizations;
    }

    /**
     * Unlike listLocalizationPrefs, a file counts here when its preferences, opened by the name
     * from FileNames.prefsName, hold a value for the key_localization_package key.
     */
    public static List<File> listLocalizationBackups(Context context) {
        List<File> localizations = new ArrayList<>();
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        if (prefsDir.exists() && prefsDir.isDirectory()) {
            for (File f : prefsDir.listFiles()) {
                if (f.getName().startsWith("localization_") &&
                        context.getSharedPreferences(FileNames.prefsName(f), Context.MODE_MULTI_PROCESS)
                        .getString(context.getString(R.string.key_localization_package), null) != null)
                    localizations.add(f);
            }
        }
        return localizations;
    }

    public static File zipLocalizations(File dir, List<LocalizationPref> localizations) {
        // replaceAll treats its pattern as a regex, so each dot matches any character; for
        // example, package jp.selmelor.touchcounter yields localization_touchcounter_ followed by
        // the timestamp and .zip.
        File file = new File(dir, "localization_"
                + AppContext.getContext().getPackageName().replaceAll("jp.selmelor.", "")
                + "_" + dateFormat.format(new Date()) + ".zip");
        List<File> selected = new ArrayList<>();
        // Only prefs with selected set are packed; an empty selection still calls ZipFiles.zip
        // with an empty list.
        for (LocalizationPref pref : localizations)
            if (pref.selected)
                selected.add(pref.file);
        ZipFiles.zip(selected, file, null);
        return file;
    }

    /**
     * Clears leftovers from earlier imports so that loadLocalizationsFromZip only finds files from
     * the current archive.
     */
    public static void deleteTempFiles() {
        File prefsDir = new File(AppContext.getContext().getApplicationInfo().dataDir, "shared_prefs");
        if (prefsDir.exists() && prefsDir.isDirectory()) {
            for (File f : prefsDir.listFiles())
                if (f.getName().startsWith("temp_"))
                    f.delete();
        }
    }

    public static List<LocalizationPref> loadLocalizationsFromZip(File zipFile) {
        File prefsDir = new File(AppContext.getContext().getApplicationInfo().dataDir, "shared_prefs");
        List<LocalizationPref> localizations = new ArrayList<>();
        // The target is prefsDir/temp_. Afterwards every temp_ file in shared_prefs is checked:
        // valid ones are marked temporary and returned, and invalid ones are deleted. A failed
        // unzip gives an empty list.
        if (ZipFiles.unzip(zipFile, new File(prefsDir, "temp_").getPath())) {
            if (prefsDir.exists() && prefsDir.isDirectory()) {
                for (File localizationFile : prefsDir.listFiles()) {
                    if (localizationFile.getName().startsWith("temp_")) {
                        LocalizationPref pref = new LocalizationPref(localizationFile);
                        if (pref.isValid()) {
                            pref.temporary = true;
                            localizations.add(pref);
                        } else
                            localizationFile.delete();
                    }
                }
            }
        }
        return localizations;
    }

    /**
     * Loading happens off the main thread; the dialog is dismissed and the result handled in a
     * runnable posted to AppContext's handler. An empty list, from a failed unzip or an archive
     * with no valid files, shows the localization error toast.
     */
    public static void restoreLocalizationFile(final Activity activity, final File file,
                                               final List<LocalizationPref> prefs, final LocalizationCallback callback) {
        final ProgressDialog dialog = DialogUtils.createProgressDialog(activity);
        (new Thread(new Runnable() {
            public final void run() {
                deleteTempFiles();
                final List<LocalizationPref> list = loadLocalizationsFromZip(file);
                AppContext.getHandler().post(new Runnable() {
                    public final void run() {
                        dialog.dismiss();
                        if (list.size() == 0)
                            ToastHelper.showToast(R.string.toast_localization_error, true);
                        else
                            LocalizationRestorer.restore(activity, prefs, list, callback);
                    }
                });
            }
        })).start();
    }

    public static void importLocalizationUri(final Activity activity, final Uri uri,
                                             final List<LocalizationPref> prefs, final LocalizationCallback callback) {
        final ProgressDialog dialog = DialogUtils.createProgressDialog(activity);
        (new Thread(new Runnable() {
            public final void run() {
                // Empties the app's private files directory before copying, so localization.zip is
                // the only file there.
                for (File f : activity.getFilesDir().listFiles())
                    f.delete();
                // null marks a failed copy, which differs from an empty list (the archive held
                // nothing valid); each case shows a different toast.
                List<LocalizationPref> list = null;
                File file = new File(activity.getFilesDir(), "localization.zip");
                if (FileNames.copyUri(activity, uri, file.getPath()) && file.exists()) {
                    deleteTempFiles();
                    list = loadLocalizationsFromZip(file);
                    // Only the zip is removed; the extracted temp_ files stay for the restorer.
                    file.delete();
                }
                final List<LocalizationPref> fList = list;
                AppContext.getHandler().post(new Runnable() {
                    public final void run() {
                        dialog.dismiss();
                        if (fList == null)
                            ToastHelper.showToast(R.string.toast_acquisition_failed, true);
                        else if (fList.size() == 0)
                            ToastHelper.showToast(R.string.toast_localization_error, true);
                        else
                            LocalizationRestorer.restore(activity, prefs, fList, callback);
                    }
                });
            }
        })).start();
    }

    /**
     * Local preferences, database and localization files are cleared before the restore is
     * requested, so they stay cleared if the restore fails or times out.
     */
    public static void restoreBackup(final Activity activity) {
        PreferenceCleaner.clearPreferences(activity);
        PreferenceCleaner.clearDatabase(activity);
        PreferenceCleaner.clearLocalizationFiles(activity);
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setMessage(R.string.pref_management_restore_wait);
        builder.cancelable = false;
        // Runs on every dismissal (success, failure or timeout): deletes the private files
        // preference, database and localization, and turns every localization flag off.
        builder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                activity.deleteFile("preference");
                activity.deleteFile("database");
                activity.deleteFile("localization");
                Map<String, Boolean> values = PrefStore.getLocalizationFlags(activity);
                for (Map.Entry<String, Boolean> value : values.entrySet())
                    PrefStore.setLocalizationFlag(activity, value.getKey(), false);
            }
        };
        final ProgressDialog dialog = ProgressDialogFactory.create(builder);
        final BackupManager bm = new BackupManager(activity);
        bm.requestRestore(new RestoreObserver() {
            public final void restoreFinished(int error) {
                // Removes every callback on the shared app handler, which cancels the timeout
                // below along with anything else posted there.
                AppContext.getHandler().removeCallbacksAndMessages(null);
                dialog.dismiss();
                // Error code 0 means success; recreating the activity reloads the restored data.
                if (error == 0) {
                    ToastHelper.showToast(R.string.toast_restore_completed, true);
                    activity.recreate();
                } else
                    ToastHelper.showToast(R.string.toast_sync_failed, true);
            }

            public final void onUpdate(int progress, String packageName) {
            }

            public final void restoreStarting(int numPackages) {
            }
        });
        // Give up if the restore has not finished in time
        AppContext.getHandler().postDelayed(new Runnable() {
            public final void run() {
                dialog.dismiss();
                ToastHelper.showToast(R.string.toast_sync_failed, true);
            }
        }, 10000L);
    }
}
