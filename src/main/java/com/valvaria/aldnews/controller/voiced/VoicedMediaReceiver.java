/*
 * Forwards every broadcast it receives to VoicedService as the play/pause action, whichever button
 * or action triggered it.
 */
package com.valvaria.aldnews.controller.voiced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvaria.aldnews.controller.service.VoicedService;

/**
 * Intercept media button.
 */
public class VoicedMediaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VoicedService.start(context, "example.music.ACTION_MEDIA_PLAY_PAUSE");
    }
}
