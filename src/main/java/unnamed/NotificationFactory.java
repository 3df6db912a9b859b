package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification channels and builders (API 26 and later).
 */
public final class NotificationFactory {
    /** The channel of the ongoing voice call notification. */
    public static final String VOICE_CHANNEL_ID = "nova-voice-call";

    /** A message channel; messages interrupt, so its importance is high. */
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** Takes the sound off a channel before it is created. */
    public static void silence(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static Notification.Builder builder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    /** The ongoing call only needs to stay visible, so its channel is quiet. */
    public static NotificationChannel createVoiceChannel(String name) {
        return new NotificationChannel(VOICE_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder voiceCallBuilder(Context context) {
        return builder(context, VOICE_CHANNEL_ID);
    }
}
