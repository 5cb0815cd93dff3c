/*
 * Wraps Android's Base64 encoder for text, which is encoded as UTF-8 before conversion.
 */
package com.valvaria.aldnews.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DigestUtils {

    /**
     * Base64 of the UTF-8 bytes, ending with a line break.
     */
    public static String encodeBase64(String text) {
        // Base64.DEFAULT also breaks the output every 76 characters, so long text yields several
        // lines.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }
}
