/*
 * Compares two player urls. A null first url never matches, even when the second is null too.
 */
package com.valvaria.aldnews.widget.video;

/**
 * Compares player urls.
 */
public final class PlayerMatcher {

    private PlayerMatcher() {
    }

    /**
     * @return true when a is set and equals b
     */
    public static boolean matches(String a, String b) {
        return a != null && a.equals(b);
    }
}
