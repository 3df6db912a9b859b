/*
 * Foreground service that keeps an ongoing call-category notification visible while a voice call
 * runs. Starting it creates the voice channel on Android O and later, builds the notification with
 * a tap-to-open intent, and promotes the service. Destroying it removes the notification.
 */
package com.welvemex.nova;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.xiao.imappios.R;

import java.util.Objects;

import unnamed.ForegroundServiceHelper;
import unnamed.LaunchIntents;
import unnamed.NotificationChannelUtils;
import unnamed.NotificationFactory;

public final class VoiceCallService extends Service {
    @Override
    public final IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager manager = getSystemService(NotificationManager.class);
            NotificationChannelUtils.initialize();
            manager.createNotificationChannel(
                NotificationFactory.createVoiceChannel(getString(R.string.nova_voice_call)));
        }
        // Request code 19 matches the foreground notification id used below API 30.
        final PendingIntent open = PendingIntent.getActivity(
            this,
            19,
            LaunchIntents.mainIntent(this),
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        final Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? NotificationFactory.voiceCallBuilder(this)
            : new Notification.Builder(this))
            .setSmallIcon(R.mipmap.nova_ic_launcher)
            .setContentTitle(getString(R.string.nova_voice_service_title))
            .setContentText(getString(R.string.nova_voice_service_body))
            .setCategory(Notification.CATEGORY_CALL)
            .setContentIntent(open)
            .setOngoing(true)
            .build();
        Objects.requireNonNull(notification);
        // From API 30 promotion goes through ForegroundServiceHelper; earlier versions call
        // startForeground directly with id 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ForegroundServiceHelper.startForeground(this, notification);
        } else startForeground(19, notification);
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        // STOP_FOREGROUND_REMOVE takes the ongoing notification down along with the foreground
        // state.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }
}
