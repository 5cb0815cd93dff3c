/*
 * Builds history items for the voiced search screen. of pairs one VoicedSearchActivity with one
 * Callback1, and the callback is never called here, only handed to createHistoryItem. Every get
 * builds a new item rather than returning a cached one.
 */
package com.valvaria.aldnews.controller.voiced;

import com.valvaria.aldnews.util.callback.Callback1;
import com.valvaria.aldnews.util.callback.Supplier;

/**
 * Each get() calls createHistoryItem on the activity with the callback fixed at construction and
 * returns its result.
 */
final class VoicedSearchHistoryItemSupplier implements Supplier {

    private final VoicedSearchActivity activity;
    private final Callback1 callback;

    private VoicedSearchHistoryItemSupplier(VoicedSearchActivity activity, Callback1 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static Supplier of(VoicedSearchActivity activity, Callback1 callback) {
        return new VoicedSearchHistoryItemSupplier(activity, callback);
    }

    @Override
    public Object get() {
        return activity.createHistoryItem(callback);
    }
}
