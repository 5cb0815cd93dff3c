/*
 * Runnable adapter for VoicedListSpecialActivity.refreshPlayerPopup. of is the only way to build
 * one, and the task keeps its activity referenced for as long as the Runnable itself is held.
 */
package com.valvaria.aldnews.controller.voiced;

/**
 * Calls refreshPlayerPopup on the given activity every time it runs.
 */
final class VoicedListSpecialPopupRefreshTask implements Runnable {

    private final VoicedListSpecialActivity activity;

    private VoicedListSpecialPopupRefreshTask(VoicedListSpecialActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(VoicedListSpecialActivity activity) {
        return new VoicedListSpecialPopupRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.refreshPlayerPopup();
    }
}
