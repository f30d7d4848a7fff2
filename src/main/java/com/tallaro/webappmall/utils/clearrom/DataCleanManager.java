/*
 * Empties the app's internal and external cache directories, sums folder sizes recursively, and
 * formats a byte count as megabytes.
 */
package com.tallaro.webappmall.utils.clearrom;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {

    public static void clearAllCache(Context context) {
        // Only the contents are deleted; the cache directories themselves stay.
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // A null dir, such as an unavailable external cache, or a plain file gives no listing,
        // which ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file, or a directory that can't be listed, reports its own length.
            return file.length();
        }
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    public static String getFormatSize(double size) {
        // Example: 1572864 bytes gives "1.5MB". Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.1fMB", size / (1024 * 1024));
    }
}
