/*
 * Receives pushes from a second push provider through PushReceiverBase callbacks and applies the
 * same consent and push-account checks as NovaMessagingService. Data messages trigger account
 * sync, call dismissal or badge updates. Provider-shown notifications are filtered in
 * shouldShowNotification, and taps open the main screen with the thread, activity destination or
 * call details as extras. Foreground suppression reads NovaMessagingService's static flag and
 * active thread.
 */
package com.welvemex.nova;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import unnamed.AccountSync;
import unnamed.CallNotificationHelper;
import unnamed.LaunchIntents;
import unnamed.MobilePushService;
import unnamed.NotificationCleaner;
import unnamed.PushMessage;
import unnamed.PushReceiverBase;

public final class NovaPushReceiver extends PushReceiverBase {
    /**
     * Returns true only when consent is recorded and the map's recipientId equals the stored push
     * account. A null map or a missing account gives false.
     */
    public static boolean isForPushAccount(final Context context, final Map<?, ?> data) {
        Objects.requireNonNull(context);
        final SharedPreferences preferences = context.getSharedPreferences("nova", Context.MODE_PRIVATE);
        if (!Objects.equals(preferences.getString("privacyChoice", null), "privacy-2026-11-21-sdk")) {
            return false;
        }
        final String account = context.getSharedPreferences("nova", Context.MODE_PRIVATE).getString("pushAccount", null);
        return account != null && account.equals(data == null ? null : data.get("recipientId"));
    }

    @Override
    public final void onMessage(final Context context, final PushMessage message) {
        Objects.requireNonNull(context);
        final JSONObject data;
        try {
            // A payload that is not valid JSON is ignored without further handling.
            data = new JSONObject(message.payload);
        } catch (final Exception ignored) {
            return;
        }
        // org.json's optString returns an empty string for a missing key, so the requireNonNull
        // calls below never fail, and an empty recipientId fails the account check.
        final Map<String, String> event = Collections.singletonMap("recipientId", data.optString("recipientId"));
        if (!isForPushAccount(context, event)) return;
        if (Objects.equals(data.optString("type"), "account.sync")) {
            AccountSync.sync(Objects.requireNonNull(data.optString("recipientId")));
            return;
        }
        if (Objects.equals(data.optString("type"), "voice.call.closed")) {
            CallNotificationHelper.close(context, Objects.requireNonNull(data.optString("callId")));
            return;
        }
        // A missing, non-numeric or negative badge becomes 0. For example, -3 and "abc" both give
        // 0, and then all notifications are cleared.
        final int badge = Math.max(data.optInt("badge", 0), 0);
        if (!StringsKt.isBlank("YOUR_APP_KEY") && !StringsKt.isBlank("YOUR_APP_SECRET")) {
            MobilePushService.nova_number(context, badge);
        }
        // Only a zero badge clears the notification list. Positive counts leave existing
        // notifications in place.
        if (badge != 0) return;
        final NotificationManager manager = Objects.requireNonNull(context.getSystemService(NotificationManager.class));
        NotificationCleaner.cancelAll(manager);
    }

    @Override
    public final void onNotification(final Context context, final String title, final String body, final Map<String, String> extras) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(title);
        Objects.requireNonNull(body);
        Objects.requireNonNull(extras);
        if (!isForPushAccount(context, extras)) return;
        final String account = extras.get("recipientId");
        if (account == null) return;
        // A provider-displayed notification for this account only prompts a sync. Display itself
        // is decided in shouldShowNotification.
        AccountSync.sync(account);
    }

    @Override
    public final void onNotificationOpened(final Context context, final String title, final String body, final HashMap<String, String> extras) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(title);
        Objects.requireNonNull(body);
        Objects.requireNonNull(extras);
        final SharedPreferences preferences = context.getSharedPreferences("nova", Context.MODE_PRIVATE);
        if (!Objects.equals(preferences.getString("privacyChoice", null), "privacy-2026-11-21-sdk")) {
            return;
        }
        final String account = context.getSharedPreferences("nova", Context.MODE_PRIVATE).getString("pushAccount", null);
        // Taps on notifications for other accounts, or before consent, open nothing.
        if (account == null || !account.equals(extras.get("recipientId"))) return;
        final Intent intent = LaunchIntents.mainIntent(context);
        final String threadId = extras.get("threadId");
        if (threadId != null) intent.putExtra("threadId", threadId);
        intent.putExtra("recipientId", account);
        if (Objects.equals(extras.get("type"), "account.activity")) {
            intent.putExtra("notificationDestination", extras.get("destination"));
        }
        if (Objects.equals(extras.get("type"), "voice.call")) {
            intent.putExtra("voiceCallId", extras.get("callId"));
            intent.putExtra("voiceCallAction", "open");
            intent.putExtra("recipientId", account);
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final boolean shouldShowNotification(final Context context, final HashMap<String, String> extras) {
        Objects.requireNonNull(context);
        if (!Objects.equals(context.getSharedPreferences("nova", Context.MODE_PRIVATE)
            .getString("privacyChoice", null), "privacy-2026-11-21-sdk")) {
            return false;
        }
        // Call pushes are posted through CallNotificationHelper, and false is returned so the
        // provider does not show its own copy as well.
        if (Objects.equals(extras.get("type"), "voice.call")) {
            Log.i("NovaVoicePush", "provider=aliyun incoming=true posted=" + CallNotificationHelper.show(
                context,
                extras
            ) + " foreground=" + NovaMessagingService.foreground);
            return false;
        }
        final String account = context.getSharedPreferences("nova", Context.MODE_PRIVATE).getString("pushAccount", null);
        final String recipient = extras.get("recipientId");
        final String threadId = extras.get("threadId");
        final boolean foreground = NovaMessagingService.foreground;
        final String activeThread = NovaMessagingService.activeThreadId;
        // Shows the notification only for the stored account, and not for the thread open while
        // the app is in the foreground. A null stored account hides everything.
        return account != null && account.equals(recipient) && (!foreground || threadId == null || !threadId.equals(activeThread));
    }
}
