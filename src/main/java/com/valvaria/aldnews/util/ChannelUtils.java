/*
 * Reads the build's channel value from the app's manifest meta-data. It falls back to a fixed
 * default when the meta-data block or the key is missing, or when the package lookup fails.
 */
package com.valvaria.aldnews.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel the build was made for, sent in the X-App-Channel header.
 */
public class ChannelUtils {

    private static final String CHANNEL_KEY = "CHANNEL";
    private static final String DEFAULT_CHANNEL = "0";

    /**
     * The manifest meta-data CHANNEL, or "0" when the manifest names none.
     */
    public static String getChannelIndex(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                // metaData.get returns whatever type the manifest declared, so String.valueOf
                // turns a numeric value such as 3 into "3".
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }
}
