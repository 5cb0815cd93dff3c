/*
 * Adapts an AvatarPopup into an Action: running it opens the album picker through the popup, as
 * the callback of the album permission request.
 */
package com.valvaria.aldnews.controller.popup;

import com.valvaria.aldnews.util.callback.Action;

final class AlbumCallback implements Action {
    private final AvatarPopup popup;

    private AlbumCallback(AvatarPopup popup) {
        this.popup = popup;
    }

    public static Action of(AvatarPopup popup){
        return new AlbumCallback(popup);
    }

    @Override
    public void run() {
        popup.pickFromAlbum();
    }
}
