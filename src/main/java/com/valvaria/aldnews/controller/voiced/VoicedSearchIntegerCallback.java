package com.valvaria.aldnews.controller.voiced;

import com.valvaria.aldnews.util.callback.Callback1;

/**
 * Casts the argument to Integer before removeHistory, so any other non-null type throws
 * ClassCastException.
 */
final class VoicedSearchIntegerCallback implements Callback1 {

    private final VoicedSearchActivity activity;

    private VoicedSearchIntegerCallback(VoicedSearchActivity activity) {
        this.activity = activity;
    }

    public static Callback1 of(VoicedSearchActivity activity) {
        return new VoicedSearchIntegerCallback(activity);
    }

    @Override
    public void accept(Object object) {
        activity.removeHistory((Integer) object);
    }
}
