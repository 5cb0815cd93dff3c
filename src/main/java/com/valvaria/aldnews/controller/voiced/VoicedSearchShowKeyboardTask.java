/*
 * Wraps VoicedSearchActivity.showKeyboard as a Runnable built by of. It runs on whatever thread
 * executes it and keeps the activity referenced while the Runnable is held.
 */
package com.valvaria.aldnews.controller.voiced;

/**
 * Runnable that asks the given activity to show the keyboard when run.
 */
final class VoicedSearchShowKeyboardTask implements Runnable {

    private final VoicedSearchActivity activity;

    private VoicedSearchShowKeyboardTask(VoicedSearchActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(VoicedSearchActivity activity) {
        return new VoicedSearchShowKeyboardTask(activity);
    }

    @Override
    public void run() {
        activity.showKeyboard();
    }
}
