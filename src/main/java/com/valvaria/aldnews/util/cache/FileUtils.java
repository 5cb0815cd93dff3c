/*
 * Deletes a file or a whole directory tree and reports anything left behind through the log
 * instead of throwing.
 */
package com.valvaria.aldnews.util.cache;

import android.util.Log;

import java.io.File;

public class FileUtils {

    /**
     * Deletes file, or a directory with all it holds. tag names the caller in the log.
     */
    public static void deleteFile(String tag, File file) {
        // Children go first because a directory must be empty to be deleted. listFiles gives null
        // for a plain or missing file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(tag, child);
            }
        }
        if (file.exists() && !file.delete()) {
            Log.w(tag, "cannot delete " + file.getAbsolutePath());
        }
    }
}
