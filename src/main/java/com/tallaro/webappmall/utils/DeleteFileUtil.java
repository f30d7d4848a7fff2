/*
 * Recursively deletes a directory's contents, and optionally the directory itself, and reports
 * whether every deletion succeeded. It checks for thread interruption before each entry.
 */
package com.tallaro.webappmall.utils;

import java.io.File;

public class DeleteFileUtil {

    /**
     * A non-zero deleteSelf also removes dirPath, and subdirectories are passed 1 so they go too.
     * ok stays true only if every delete returned true; a failure does not stop the walk.
     */
    public static boolean deleteDirectory(String dirPath, int deleteSelf) throws InterruptedException {
        File dir = new File(dirPath);
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                if (file.isDirectory()) {
                    ok &= deleteDirectory(file.getAbsolutePath(), 1);
                } else {
                    ok &= file.delete();
                }
            }
        }
        if (deleteSelf != 0) {
            ok &= dir.delete();
        }
        return ok;
    }
}
