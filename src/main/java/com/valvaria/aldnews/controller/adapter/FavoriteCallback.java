/*
 * Event callback that writes a favourite state onto one NewsItemModel: args[0] must be a Boolean,
 * and true stores isFav = 1 while false stores 0.
 */
package com.valvaria.aldnews.controller.adapter;

import com.valvaria.aldnews.model.NewsItemModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class FavoriteCallback implements Callback1 {
    private final NewsItemModel model;

    private FavoriteCallback(NewsItemModel model) {
        this.model = model;
    }

    @Override
    public void accept(Object data) {
        Object[] args = (Object[])data;
        model.isFav = ((Boolean) args[0]).booleanValue() ? 1 : 0;
    }

    public static Callback1 create(NewsItemModel model) {
        return new FavoriteCallback(model);
    }
}
