/*
 * Adapts MediaPlayer buffering callbacks to VoicedService. The of factory wraps a service, and
 * each percent update goes unchanged to service.onBufferingUpdate with the same player.
 */
package com.valvaria.aldnews.controller.service;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    private final VoicedService service;

    private BufferingUpdateListener(VoicedService service) {
        this.service = service;
    }

    public static MediaPlayer.OnBufferingUpdateListener of(VoicedService service) {
        return new BufferingUpdateListener(service);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        service.onBufferingUpdate(mp, percent);
    }
}
