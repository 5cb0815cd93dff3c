/*
 * Forwards a label chosen in ClosePopup's label layout to onLabelSelected, casting it to String;
 * ClosePopup then reports that label through its own callback.
 */
package com.valvaria.aldnews.controller.popup;

import com.valvaria.aldnews.util.callback.Callback1;

final class CloseLabelCallback implements Callback1 {
    private final ClosePopup popup;

    private CloseLabelCallback(ClosePopup popup) {
        this.popup = popup;
    }

    public static Callback1 of(ClosePopup popup){
        return new CloseLabelCallback(popup);
    }

    @Override
    public void accept(Object object) {
        popup.onLabelSelected((String) object);
    }
}
