/*
 * Callback1 adapter whose accept forwards its argument to VoicedSearchActivity.removeHistory. of
 * binds a new instance to one activity, and a null argument passes the cast and reaches
 * removeHistory unchanged.
 */
package com.valvaria.aldnews.controller.voiced;

import com.valvaria.aldnews.util.callback.Callback1;

/**
 * Casts the argument to Integer before removeHistory, so any other non-null type throws
 * ClassCastException.
 */
final class VoicedSearchHistoryRemoveCallback implements Callback1 {

    private final VoicedSearchActivity activity;

    private VoicedSearchHistoryRemoveCallback(VoicedSearchActivity activity) {
        this.activity = activity;
    }

    public static Callback1 of(VoicedSearchActivity activity) {
        return new VoicedSearchHistoryRemoveCallback(activity);
    }

    @Override
    public void accept(Object object) {
        activity.removeHistory((Integer) object);
    }
}
