/*
 * Text helpers that shorten a string with an ellipsis or colour all of it.
 */
package com.valvaria.aldnews.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    public static final int TRUNCATE_LENGTH = 8;

    public static String ellipsize(String text, int len) {
        if (!TextUtils.isEmpty(text) && text.length() > len) {
            // Keeps the first len characters and appends "...", e.g. ("Hello world", 5) gives
            // "Hello..."; null, empty or short text is returned unchanged.
            return text.substring(0, len).concat("...");
        }

        return text;
    }

    public static Spannable colorize(String text, int color) {
        Spannable ret = new SpannableString(text);
        ret.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ret;
    }
}
