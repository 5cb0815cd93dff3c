/*
 * Wraps ChannelPopup.dimBackground as a Runnable so that showAtLocation can post the background
 * dimming with a 200 ms delay.
 */
package com.valvaria.aldnews.controller.popup;

final class DimBackgroundRunnable implements Runnable {
    private final ChannelPopup popup;

    private DimBackgroundRunnable(ChannelPopup popup) {
        this.popup = popup;
    }

    public static Runnable of(ChannelPopup popup){
        return new DimBackgroundRunnable(popup);
    }

    @Override
    public void run() {
        popup.dimBackground();
    }
}
