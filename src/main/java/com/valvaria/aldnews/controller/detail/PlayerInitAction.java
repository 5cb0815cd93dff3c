/*
 * Action that calls VoicedDetailActivity.initFromPlayer each time it runs. create binds a new
 * instance to one activity, and the action keeps that activity referenced for as long as the
 * action is held.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.util.callback.Action;

final class PlayerInitAction implements Action {

    private final VoicedDetailActivity detailActivity;

    private PlayerInitAction(VoicedDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }


    public static Action create(VoicedDetailActivity detailActivity) {
        return new PlayerInitAction(detailActivity);
    }


    @Override
    public void run() {
        detailActivity.initFromPlayer();
    }
}
