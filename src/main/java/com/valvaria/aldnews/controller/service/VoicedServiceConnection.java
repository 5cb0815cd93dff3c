/*
 * Takes the bound VoicedService from its binder, registers it with the VoicedPlayerManager
 * singleton, then publishes a VOICE_SERVICE event so subscribers know the service is available.
 */
package com.valvaria.aldnews.controller.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.util.EventBus;

public class VoicedServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        VoicedService voicedService = ((VoicedService.VoicedBinder) iBinder).getService();
        VoicedPlayerManager.getInstance().setService(voicedService);
        // 绑定成功啦
        EventBus.publishFiltered("VOICE_SERVICE", "");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
