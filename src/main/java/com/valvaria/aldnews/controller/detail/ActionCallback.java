package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.util.callback.Action;

final class ActionCallback implements Action {

    private final VoicedDetailActivity detailActivity;

    private ActionCallback(VoicedDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }


    public static Action create(VoicedDetailActivity detailActivity) {
        return new ActionCallback(detailActivity);
    }


    @Override
    public void run() {
        detailActivity.initFromPlayer();
    }
}
