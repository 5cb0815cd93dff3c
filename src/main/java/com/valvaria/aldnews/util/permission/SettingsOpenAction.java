/*
 * Positive-button action for showPermissionDialog. accept ignores its argument and fires
 * settingsClickListener with the stored context, which calls PermissionSettings.openAppSettings.
 */
package com.valvaria.aldnews.util.permission;

import android.content.Context;

import com.valvaria.aldnews.util.callback.Callback1;

final class SettingsOpenAction implements Callback1 {

    private final Context context;

    private SettingsOpenAction(Context context) {
        this.context = context;
    }

    public static Callback1 create(Context context) {
        return new SettingsOpenAction(context);
    }

    @Override
    public void accept(Object arg) {
        PermissionDialog.settingsClickListener(context).onClick(null, 0);
    }
}
