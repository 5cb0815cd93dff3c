/*
 * Forwards a one-argument callback to ChannelPopup.setEditMode; the argument must be a Boolean,
 * since accept casts and unboxes it, so null or another type throws.
 */
package com.valvaria.aldnews.controller.popup;

import com.valvaria.aldnews.util.callback.Callback1;

final class ChannelEditCallback implements Callback1 {
    private final ChannelPopup popup;

    private ChannelEditCallback(ChannelPopup popup) {
        this.popup = popup;
    }

    public static Callback1 of(ChannelPopup popup){
        return new ChannelEditCallback(popup);
    }
    @Override
    public void accept(Object object) {
        popup.setEditMode((boolean) object);
    }
}
