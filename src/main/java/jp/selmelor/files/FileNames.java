package jp.selmelor.files;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.selmelor.log.Logger;

public final class FileNames {
    /**
     * The name getSharedPreferences takes for a shared_prefs file: its name without ".xml".
     */
    public static String prefsName(File file) {
        return file.getName().replaceFirst("\\.xml$", "");
    }

    /**
     * Copies the content at uri to path; false when it cannot be read or written.
     */
    public static boolean copyUri(Context context, Uri uri, String path) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            ZipFiles.copy(in, out);
            return true;
        } catch (IOException e) {
            Logger.logException(e);
            return false;
        }
    }
}
