package com.valvaria.aldnews.controller.voiced;

/**
 * Calls refreshPlayerPopup on the given activity every time it runs.
 */
final class VoicedListSpecialRunnable implements Runnable {

    private final VoicedListSpecialActivity activity;

    private VoicedListSpecialRunnable(VoicedListSpecialActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(VoicedListSpecialActivity activity) {
        return new VoicedListSpecialRunnable(activity);
    }

    @Override
    public void run() {
        activity.refreshPlayerPopup();
    }
}
