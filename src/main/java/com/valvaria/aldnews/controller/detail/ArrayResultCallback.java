/*
 * Adapts a VoicedDetailActivity to Callback1: each accepted value is cast to Object[] and passed
 * to updateCommentCount, so a non-array argument ends in ClassCastException.
 */
package com.valvaria.aldnews.controller.detail;

import com.valvaria.aldnews.util.callback.Callback1;

final class ArrayResultCallback implements Callback1 {

    private final VoicedDetailActivity detailActivity;

    private ArrayResultCallback(VoicedDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }


    public static Callback1 create(VoicedDetailActivity detailActivity) {
        return new ArrayResultCallback(detailActivity);
    }

    @Override
    public void accept(Object t) {
        detailActivity.updateCommentCount((Object[]) t);
    }
}
