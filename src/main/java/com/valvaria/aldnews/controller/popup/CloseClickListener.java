/*
 * Routes clicks on a view to ClosePopup.onCloseClick, passing the clicked view along; ClosePopup
 * installs it on its close text.
 */
package com.valvaria.aldnews.controller.popup;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final ClosePopup popup;

    private CloseClickListener(ClosePopup popup) {
        this.popup = popup;
    }

    public static View.OnClickListener of(ClosePopup popup){
        return new CloseClickListener(popup);
    }
    @Override
    public void onClick(View v) {
        popup.onCloseClick(v);
    }
}
