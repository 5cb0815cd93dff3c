/*
 * Static helper for the playback notification. init must be called with the VoicedService first,
 * because it stores the service and the NotificationManager and creates the notification channel
 * on Android O and later. showForeground posts an ongoing notification with a pause action and
 * makes the service a foreground service. updateNotification leaves the foreground state but keeps
 * a dismissible notification with a play action. Both use the same id, so each call replaces the
 * previous notification, and the action buttons send intents back to VoicedService.
 */
package com.valvaria.aldnews.controller.voiced;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.MainActivity;
import com.valvaria.aldnews.controller.service.VoicedService;
import com.valvaria.aldnews.model.VoicedPlayModel;

public class VoicedNotifications {

    /**
     * One id for every post, so a new notification replaces the old one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "voiced";
    /**
     * Set by init; every other method dereferences it and fails if init has not run.
     */
    private static VoicedService service;
    private static NotificationManager notificationManager;

    public static void init(VoicedService service) {
        VoicedNotifications.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions the CHANNEL_ID given to the
        // builder is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static void showForeground(VoicedPlayModel voicedModel) {
        Notification notification = buildNotification(service, voicedModel, true);
        // Makes the service foreground with the notification built in its ongoing, pause-button
        // form.
        service.startForeground(NOTIFICATION_ID, notification);
    }

    public static void updateNotification(VoicedPlayModel voicedModel) {
        // Passing false leaves the service's current notification in place; the notify call below
        // then replaces it under the same id.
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
        // MainActivity receives a boolean extra set to true so it can tell it was opened from this
        // notification.
        targetIntent.putExtra("apps.edushi.com.edushi_news.notification", true);
        targetIntent.setAction(Intent.ACTION_VIEW);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each build.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_voiced_default)
                .setContentTitle(voicedModel.title)
                .setContentIntent(contentIntent)
                .setOngoing(isForeground)
                .addAction(android.R.drawable.ic_media_previous, "上一首",
                        actionIntent(context, "example.music.ACTION_MEDIA_PREVIOUS"))
                .addAction(isForeground ? R.drawable.ic_voiced_pause : R.drawable.ic_voiced_play,
                        isForeground ? "暂停" : "播放", actionIntent(context, "example.music.ACTION_MEDIA_PLAY_PAUSE"))
                .addAction(android.R.drawable.ic_media_next, "下一首",
                        actionIntent(context, "example.music.ACTION_MEDIA_NEXT"))
                .build();
    }

    private static PendingIntent actionIntent(Context context, String action) {
        Intent intent = new Intent(context, VoicedService.class);
        intent.setAction(action);
        // All three actions share request code 0, but their Intent actions differ, so the system
        // keeps them as separate PendingIntents.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
