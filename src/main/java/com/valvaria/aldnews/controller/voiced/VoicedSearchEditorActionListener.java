/*
 * Wraps a VoicedSearchActivity as an editor-action listener, forwarding each call and its return
 * value to the activity's onEditorAction.
 */
package com.valvaria.aldnews.controller.voiced;

import android.view.KeyEvent;
import android.widget.TextView;

final class VoicedSearchEditorActionListener implements TextView.OnEditorActionListener {

    private final VoicedSearchActivity activity;

    private VoicedSearchEditorActionListener(VoicedSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor means callers get instances only through this factory, typed as the
     * interface.
     */
    public static TextView.OnEditorActionListener of(VoicedSearchActivity activity) {
        return new VoicedSearchEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return activity.onEditorAction(textView, actionId, event);
    }
}
