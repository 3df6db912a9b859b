/*
 * Shows incoming push data as app notifications after checking that the user has accepted the
 * expected privacy choice and that the message is addressed to the stored push account. The static
 * foreground flag and active thread id are written elsewhere and read here, and also by
 * NovaPushReceiver, to hide alerts for the thread the user is viewing. Sync-only and call messages
 * are handed off and return early. Everything else builds a sound-specific channel, a launch
 * intent and a notification, all keyed by one tag. Token refreshes are stored for later pickup
 * only once consent exists.
 */
package com.welvemex.nova;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.xiao.imappios.R;

import java.util.Objects;

import unnamed.AccountSync;
import unnamed.CallNotificationHelper;
import unnamed.ChannelIds;
import unnamed.DataMap;
import unnamed.LaunchIntents;
import unnamed.NotificationChannelUtils;
import unnamed.NotificationCleaner;
import unnamed.NotificationFactory;
import unnamed.RemoteMessage;

public final class NovaMessagingService extends FirebaseMessagingService {
    // While the app is in the foreground, notifications for the active thread are not shown.
    public static boolean foreground;
    public static String activeThreadId;

    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {
        // Collects the string values of the message, skipping reserved keys.
        if (remoteMessage.data == null) {
            // The filtered map is cached on the message, so later reads of data reuse it
            // instead of walking the bundle again.
            final BaseBundle bundle = remoteMessage.bundle;
            final DataMap map = new DataMap(0);
            for (String key : bundle.keySet()) {
                final Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            remoteMessage.data = map;
        }
        final DataMap data = remoteMessage.data;
        final SharedPreferences preferences = getSharedPreferences("nova", MODE_PRIVATE);
        // Without the expected consent value in preferences, the message is dropped before any
        // work is done.
        if (!Objects.equals(preferences.getString("privacyChoice", null), "privacy-2026-11-21-sdk")) return;
        final String account = preferences.getString("pushAccount", null);
        // A missing stored account or a different recipientId drops the message, so pushes for
        // other accounts never reach the user.
        if (account == null || !Objects.equals(data.get("recipientId"), account)) return;
        // "account.activity" triggers a sync and then falls through to post a notification, while
        // "account.sync" only syncs and returns.
        final boolean accountActivity = Objects.equals(data.get("type"), "account.activity");
        if (accountActivity || Objects.equals(data.get("type"), "account.sync")) {
            AccountSync.sync(account);
            if (!accountActivity) return;
        } else if (Objects.equals(data.get("type"), "voice.call.closed")) {
            final String callId = data.get("callId");
            if (callId != null) CallNotificationHelper.close(this, callId);
            return;
        } else if (Objects.equals(data.get("type"), "voice.call")) {
            CallNotificationHelper.show(this, data);
            return;
        }
        final NotificationManager manager = getSystemService(NotificationManager.class);
        final boolean test = Objects.equals(data.get("type"), "nova.push.test");
        // On an ordinary message, a badge of exactly "0" clears every existing notification before
        // this one is posted.
        if (!accountActivity && !test && Objects.equals(data.get("badge"), "0")) NotificationCleaner.cancelAll(manager);
        final String threadId = data.get("threadId");
        // Gives the notification its identity. A test message uses "nova-push-test". Activity with
        // destination "inbox" and thread "t1" gives "activity-inbox-t1", with no thread
        // "activity-inbox-", and a missing destination becomes "null" through string
        // concatenation. Other messages use the thread id, and without one nothing is shown.
        final String tag = test ? "nova-push-test" : accountActivity ? "activity-" + data.get("destination") + '-' + (threadId == null ? "" : threadId) : threadId;
        if (tag == null) return;
        final String recipient = data.get("recipientId");
        final boolean foreground = NovaMessagingService.foreground;
        final String activeThread = NovaMessagingService.activeThreadId;
        // A message for the thread that is open while the app is in the foreground is skipped.
        if (!account.equals(recipient) || (foreground && threadId != null && threadId.equals(activeThread))) return;
        // When no sound is stored, the option mapped below to raw/nova_soft is used.
        final String sound = preferences.getString("sound", "轻响");
        // The channel id includes the sound choice because an existing channel's sound is fixed
        // once created, so each choice needs its own channel.
        final String channelId = ChannelIds.build("nova-", sound);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelUtils.initialize();
            final NotificationChannel channel = NotificationFactory.createChannel(channelId, "NOVA LINK · " + sound);
            if (sound != null) {
                switch (sound) {
                    case "静音":
                        // The option passed to NotificationFactory.silence keeps this channel
                        // quiet.
                        NotificationFactory.silence(channel);
                        break;
                    case "轻响":
                    case "双音":
                        // Two options play bundled raw resources: one selects nova_double and the
                        // other nova_soft. Any other value leaves the channel's default sound.
                        channel.setSound(
                            Uri.parse("android.resource://" + getPackageName() + "/raw/" + (sound.equals(
                                "双音"
                            ) ? "nova_double" : "nova_soft")),
                            new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build()
                        );
                }
            }
            manager.createNotificationChannel(channel);
        }
        final Intent intent = LaunchIntents.mainIntent(this)
            .putExtra("threadId", threadId)
            .putExtra("recipientId", account);
        if (accountActivity) intent.putExtra("notificationDestination", data.get("destination"));
        // Using the tag hash as the request code gives each tag its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras when a later message for the same tag arrives.
        final PendingIntent open = PendingIntent.getActivity(
            this,
            tag.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        String body = data.get("body");
        if (body == null) body = getString(R.string.nova_new_message);
        // A badge that is not a valid integer counts as 0.
        int number = 0;
        final String badge = data.get("badge");
        if (badge != null) {
            try {
                number = Integer.parseInt(badge);
            } catch (NumberFormatException ignored) {
            }
        }
        final Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? NotificationFactory.builder(this, channelId)
            : new Notification.Builder(this))
            .setSmallIcon(getApplicationInfo().icon)
            .setContentTitle("NOVA LINK")
            .setContentText(body)
            .setContentIntent(open)
            .setAutoCancel(true)
            .setNumber(number);
        // Activity notifications carry the notification tag "nova-activity"; others carry none.
        final String group = accountActivity ? "nova-activity" : null;
        try {
            // The tag's hash and the group string together identify the notification, so a newer
            // message for the same tag replaces the older one. A SecurityException from posting is
            // swallowed and handling ends quietly.
            manager.notify(group, tag.hashCode(), builder.build());
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public final void onNewToken(final String token) {
        final SharedPreferences preferences = getSharedPreferences("nova", MODE_PRIVATE);
        if (!Objects.equals(preferences.getString("privacyChoice", null), "privacy-2026-11-21-sdk")) {
            return;
        }
        // The token is only saved as pendingToken here. Without consent the refreshed token is
        // discarded.
        preferences.edit().putString("pendingToken", token).apply();
    }
}
