package com.valvaria.aldnews.controller.voiced;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.controller.service.VoicedService;
import com.valvaria.aldnews.model.VoicedPlayModel;

/**
 * Static holder for the playback notification. init must run with the service before any other
 * method, since they all use the stored service or manager.
 */
public class VoicedNotifications {

    private static final int NOTIFICATION_ID = 0x111;
    private static VoicedService service;
    private static NotificationManager notificationManager;

    public static void init(VoicedService service) {
        VoicedNotifications.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showForeground(VoicedPlayModel voicedModel) {
        Notification notification = buildNotification(service, voicedModel, true);
        // Foreground and plain updates share NOTIFICATION_ID, so each replaces the one before.
        service.startForeground(NOTIFICATION_ID, notification);
    }

    public static void updateNotification(VoicedPlayModel voicedModel) {
        // stopForeground(false) takes the service out of the foreground but keeps the current
        // notification, which notify then replaces.
        service.stopForeground(false);
        Notification notification = buildNotification(service, voicedModel, false);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public static void cancelNotification() {
        // cancelAll removes every notification this app has posted, not only NOTIFICATION_ID.
        notificationManager.cancelAll();
    }

    private static Notification buildNotification(Context context,
                                                  VoicedPlayModel voicedModel,
                                                  boolean isForeground) {
        //get linked target intent
        Intent targetIntent = new Intent(context, MainActivity.class);
        targetIntent.putExtra("apps.edushi.com.edushi_news.notification", true);
        targetIntent.setAction(Intent.ACTION_VIEW);
        PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return null;
    }

}
