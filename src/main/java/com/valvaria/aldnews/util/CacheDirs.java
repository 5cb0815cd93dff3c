/*
 * Resolves a subdirectory of the app's private files directory and creates it, with any missing
 * parents, the first time it is asked for.
 */
package com.valvaria.aldnews.util;

import android.content.Context;

import java.io.File;

public class CacheDirs {

    /**
     * The directory subPath (starting with "/") under the app's files directory, made if missing.
     */
    public static File getCacheDir(Context context, String subPath) {
        File dir = new File(context.getFilesDir().getAbsolutePath() + subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
