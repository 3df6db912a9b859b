package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welvemex.nova.IncomingCallActivity;
import com.xiao.imappios.R;

import java.util.Map;

/**
 * The incoming call notification. Its tag is the callId (id 0), so show, close and cancel for one
 * call reach the same notification. Prefs "nova-voice" hold, by callId, the time until which a call
 * counts as closed; IncomingCallActivity.isCallPending reads them the same way.
 */
public abstract class CallNotificationHelper {
    /**
     * The incoming call channel. The system launches a full-screen intent only from a channel of
     * high importance, which the quiet channel of the ongoing call is not.
     */
    public static final String CHANNEL_ID = "nova-incoming-call";

    /**
     * Posts a full-screen notification that opens IncomingCallActivity with every String field of
     * the push as an extra. Returns false, posting nothing, when the push is no voice.call for the
     * stored pushAccount, when its call is closed, or when posting is not allowed.
     */
    public static boolean show(Context context, Map fields) {
        long now = System.currentTimeMillis();
        String account = context.getSharedPreferences("nova", Context.MODE_PRIVATE).getString("pushAccount", null);
        String callId = PushPayloads.parse(account, fields, now);
        if (callId == null) return false;
        if (context.getSharedPreferences("nova-voice", Context.MODE_PRIVATE).getLong(callId, 0L) > now) return false;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelUtils.initialize();
            manager.createNotificationChannel(
                NotificationFactory.createChannel(CHANNEL_ID, context.getString(R.string.voice_incoming)));
        }
        Intent intent = new Intent(context, IncomingCallActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Object entry : fields.entrySet()) {
            Map.Entry field = (Map.Entry) entry;
            if (field.getKey() instanceof String && field.getValue() instanceof String) {
                intent.putExtra((String) field.getKey(), (String) field.getValue());
            }
        }
        // The callId's hash as request code gives each call its own PendingIntent.
        PendingIntent open = PendingIntent.getActivity(
            context,
            callId.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? NotificationFactory.builder(context, CHANNEL_ID)
            : new Notification.Builder(context))
            .setSmallIcon(R.mipmap.nova_ic_launcher)
            .setContentText(context.getString(R.string.voice_incoming))
            .setCategory(Notification.CATEGORY_CALL)
            .setContentIntent(open)
            .setFullScreenIntent(open, true)
            .setOngoing(true)
            .build();
        try {
            manager.notify(callId, 0, notification);
        } catch (SecurityException ignored) {
            // Notifications are not allowed, as in NovaMessagingService.
            return false;
        }
        return true;
    }

    /**
     * Marks the call closed for good (Long.MAX_VALUE is never <= now), takes its notification
     * down and tells an open IncomingCallActivity through this app's CALL_CLOSED broadcast.
     */
    public static void close(Context context, String callId) {
        context.getSharedPreferences("nova-voice", Context.MODE_PRIVATE).edit().putLong(callId, Long.MAX_VALUE).apply();
        cancel(context, callId);
        context.sendBroadcast(new Intent(context.getPackageName() + ".CALL_CLOSED")
            .setPackage(context.getPackageName())
            .putExtra("callId", callId));
    }

    public static void cancel(Context context, String callId) {
        context.getSystemService(NotificationManager.class).cancel(callId, 0);
    }
}
