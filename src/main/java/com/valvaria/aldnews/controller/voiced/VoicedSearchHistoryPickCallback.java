/*
 * Callback1 adapter whose accept fills the voiced search field through fillSearchText. of binds a
 * new instance to one activity, and a null argument passes the cast and reaches fillSearchText as
 * null.
 */
package com.valvaria.aldnews.controller.voiced;

import com.valvaria.aldnews.util.callback.Callback1;

/**
 * Casts the argument to String before passing it on, so any other non-null type throws
 * ClassCastException.
 */
final class VoicedSearchHistoryPickCallback implements Callback1 {

    private final VoicedSearchActivity activity;

    private VoicedSearchHistoryPickCallback(VoicedSearchActivity activity) {
        this.activity = activity;
    }

    public static Callback1 of(VoicedSearchActivity activity) {
        return new VoicedSearchHistoryPickCallback(activity);
    }

    @Override
    public void accept(Object object) {
        activity.fillSearchText((String) object);
    }
}
