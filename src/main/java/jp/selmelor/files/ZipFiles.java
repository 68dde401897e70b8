package jp.selmelor.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jp.selmelor.log.Logger;

public final class ZipFiles {
    /**
     * Writes each file as an entry of its own name; false when a file cannot be read or the zip
     * written. A null comment leaves the zip without one.
     */
    public static boolean zip(List<File> files, File zipFile, String comment) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            out.setComment(comment);
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * Writes each entry to prefix + its name; false when the zip cannot be read or an entry
     * written.
     */
    public static boolean unzip(File zipFile, String prefix) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                try (OutputStream out = new FileOutputStream(prefix + entry.getName())) {
                    copy(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            Logger.logException(e);
            return false;
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
    }
}
