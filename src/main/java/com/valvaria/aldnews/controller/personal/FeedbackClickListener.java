/*
 * Adapts a FeedbackActivity into a View.OnClickListener, so each click is passed straight to the
 * activity's onBackClick along with the clicked view.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {

    private final FeedbackActivity activity;

    private FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackActivity activity) {
        return new FeedbackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
