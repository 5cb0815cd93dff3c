package com.valvaria.aldnews.controller.voiced;

/**
 * Runnable that asks the given activity to show the keyboard when run.
 */
final class VoicedSearchRunnable implements Runnable {

    private final VoicedSearchActivity activity;

    private VoicedSearchRunnable(VoicedSearchActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(VoicedSearchActivity activity) {
        return new VoicedSearchRunnable(activity);
    }

    @Override
    public void run() {
        activity.showKeyboard();
    }
}
