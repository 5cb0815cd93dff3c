/*
 * Forwards a two-argument callback to ChannelPopup.handleChannelClick, casting the first argument
 * to the item position and the second to the edit-mode flag; both must be non-null boxed values.
 */
package com.valvaria.aldnews.controller.popup;

import com.valvaria.aldnews.util.callback.Callback2;

final class ChannelSelectCallback implements Callback2 {
    private final ChannelPopup popup;

    private ChannelSelectCallback(ChannelPopup popup) {
        this.popup = popup;
    }

    public static Callback2 of(ChannelPopup popup){
        return new ChannelSelectCallback(popup);
    }
    @Override
    public void accept(Object object1, Object object2) {
        popup.handleChannelClick((int) object1, (boolean) object2);
    }
}
