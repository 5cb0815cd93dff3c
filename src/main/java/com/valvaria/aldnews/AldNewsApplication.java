/*
 * Runs once per process when Android creates the Application, initializing the shared helpers in a
 * fixed order: AppUtils, then SpUtils, then the voiced player manager.
 */
package com.valvaria.aldnews;

import android.app.Application;

import com.valvaria.aldnews.controller.voiced.VoicedPlayerManager;
import com.valvaria.aldnews.util.AppUtils;
import com.valvaria.aldnews.util.SpUtils;

/**
 * Sets up the process-wide helpers. SpUtils comes before VoicedPlayerManager, whose init reads
 * the saved voiced list from the preferences.
 */
public class AldNewsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        SpUtils.init(this);
        VoicedPlayerManager.getInstance().init(this);
    }
}
