/*
 * Event callback that marks one NewsItemModel as liked: isLike is set to 1 whatever the payload,
 * and likeSize takes args[0], which must be an Integer.
 */
package com.valvaria.aldnews.controller.adapter;

import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class LikeCallback implements Callback1 {
    private final NewsItemModel model;

    private LikeCallback(NewsItemModel model) {
        this.model = model;
    }

    @Override
    public void accept(Object data) {
        Object[] args = (Object[])data;
        model.isLike = 1;
        model.likeSize = (Integer) args[0];
    }

    public static Callback1 create(NewsItemModel model) {
        return new LikeCallback(model);
    }
}
