/*
 * Adapts an AvatarPopup into an Action whose run starts the camera through the popup; AvatarPopup
 * passes it to the camera permission request.
 */
package com.valvaria.aldnews.controller.popup;

import com.valvaria.aldnews.util.callback.Action;

final class CameraCallback implements Action {
    private final AvatarPopup popup;

    private CameraCallback(AvatarPopup popup) {
        this.popup = popup;
    }

    public static Action of(AvatarPopup popup){
        return new CameraCallback(popup);
    }

    @Override
    public void run() {
        popup.takePhoto();
    }
}
