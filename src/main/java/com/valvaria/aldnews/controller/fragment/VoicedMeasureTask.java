/*
 * Runnable posted from findViews that makes VoicedFragment compute its banner width and height
 * when it runs.
 */
package com.valvaria.aldnews.controller.fragment;

final class VoicedMeasureTask implements Runnable {
    private final VoicedFragment fragment;

    private VoicedMeasureTask(VoicedFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(VoicedFragment fragment) {
        return new VoicedMeasureTask(fragment);
    }

    @Override
    public void run() {
        fragment.measureBannerSize();
    }
}
