/*
 * Forwards a one-argument callback to ChannelPopup.toggleChannel, casting the argument to
 * MenuModel.MenuBean, so the edit delegate can have a channel moved across the default entry.
 */
package com.valvaria.aldnews.controller.popup;

import com.valvaria.aldnews.model.MenuModel;
import com.valvaria.aldnews.util.callback.Callback1;

final class ChannelToggleCallback implements Callback1 {
    private final ChannelPopup popup;

    private ChannelToggleCallback(ChannelPopup popup) {
        this.popup = popup;
    }

    public static Callback1 of(ChannelPopup popup){
        return new ChannelToggleCallback(popup);
    }
    @Override
    public void accept(Object object) {
        popup.toggleChannel((MenuModel.MenuBean) object);
    }
}
