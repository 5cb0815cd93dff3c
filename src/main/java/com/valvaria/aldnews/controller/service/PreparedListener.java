/*
 * Adapts MediaPlayer prepared events to VoicedService. The of factory wraps a service, and
 * onPrepared hands the ready player straight to service.onPrepared.
 */
package com.valvaria.aldnews.controller.service;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final VoicedService service;

    private PreparedListener(VoicedService service) {
        this.service = service;
    }

    public static MediaPlayer.OnPreparedListener of(VoicedService service) {
        return new PreparedListener(service);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        service.onPrepared(mp);
    }
}
