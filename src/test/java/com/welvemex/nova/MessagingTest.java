/*
 * Tests when a push becomes a notification. Firebase data messages arrive through
 * NovaMessagingService, and the second provider's messages through NovaPushReceiver and the
 * NovaPushActivity trampoline. The tests expect a message push to be shown when the privacy choice
 * is stored, its recipientId matches the stored pushAccount, it names a thread, and that thread is
 * not the one open in the foreground. When any of these fails, nothing is posted. Channel ids are
 * "nova-" plus the chosen sound name. Static fields on NovaMessagingService and MainActivity carry
 * over between tests, so reset clears them. Several tests start MainActivity to get the engine
 * messenger and count accountSync calls.
 */
package com.welvemex.nova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import unnamed.BinaryMessenger;
import unnamed.MethodInvocation;
import unnamed.PushExecutors;
import unnamed.PushReceiverBase;

/** Firebase messages, the second push provider, the push click trampoline and the channel settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * Value written to "privacyChoice" by consent; startWithEngine passes the same string to the
     * privacy channel's choose call.
     */
    static final String CONSENT = "privacy-2026-11-21-sdk";
    /**
     * Name of the device-token channel; messenger.sent on it lists the calls the app made to the
     * engine.
     */
    static final String DEVICE_TOKEN = "com.welvemex/device-token";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The "nova" preferences hold privacyChoice, pushAccount and sound, which the messaging code
     * reads for each push.
     */
    final SharedPreferences prefs = app.getSharedPreferences("nova", 0);
    final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Before
    public void reset() {   // static state outlives a test
        NovaMessagingService.foreground = false;
        NovaMessagingService.activeThreadId = null;
        // Cleared so that a channel from an earlier test's activity is not reused.
        MainActivity.deviceTokenChannel = null;
    }

    private void consent(String account) {
        prefs.edit().putString("privacyChoice", CONSENT).putString("pushAccount", account).commit();
    }

    /** Firebase delivers a data message with these key/value pairs. */
    private void push(String... pairs) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("from", "sender");
        // Reads the arguments two at a time as key and value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) intent.putExtra(pairs[i], pairs[i + 1]);
        // Each push builds a new service instance, so whatever must survive between pushes lives
        // in static fields or preferences.
        Robolectric.buildService(NovaMessagingService.class, intent).create().startCommand(0, 1);
    }

    private void token(String token) {
        // Delivers a new registration token through the token action, as Firebase does.
        Robolectric.buildService(NovaMessagingService.class, new Intent(FirebaseMessagingService.ACTION_TOKEN)
                .putExtra("token", token)).create().startCommand(0, 1);
    }

    /** The second provider broadcasts to its receiver. */
    private void provider(String action, String key, Object value) {
        Intent intent = new Intent(action);
        // A String goes in as a plain extra, such as the "payload" JSON. Anything else is cast to
        // HashMap and stored as a Serializable extra, so another type throws ClassCastException.
        if (value instanceof String) intent.putExtra(key, (String) value);
        else intent.putExtra(key, (HashMap<?, ?>) value);
        // Calls the receiver directly with the application context instead of sending a broadcast.
        new NovaPushReceiver().onReceive(app, intent);
    }

    private static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    private List<Notification> posted() { return shadowOf(manager).getAllNotifications(); }

    /** Starts MainActivity (in front) and gives consent through the privacy channel. */
    private static BinaryMessenger startWithEngine() {
        // Sets the activity up to its resumed state and keeps only its engine's messenger.
        BinaryMessenger messenger = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get().binding.engine.messenger;
        // Gives consent through the privacy channel, as the engine would, instead of writing it
        // into preferences.
        messenger.call("com.welvemex/privacy", "choose", CONSENT);
        return messenger;
    }

    private static long count(BinaryMessenger messenger, String method) {
        // Counts the invocations with this method name among everything sent on the device-token
        // channel so far.
        return messenger.sent(DEVICE_TOKEN).stream().filter(call -> call.method.equals(method)).count();
    }

    @Test
    public void messageForTheStoredAccountPostsOnItsSoundChannel() {
        consent("me");
        // The chosen sound name becomes part of the channel id, "nova-" plus the name, and the
        // channel's sound resolves to the raw resource checked below.
        prefs.edit().putString("sound", "双音").commit();
        // badge "3" becomes notification.number 3, and body "hi" becomes the notification text.
        push("recipientId", "me", "threadId", "t1", "body", "hi", "badge", "3");

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("nova-双音", notification.getChannelId());
        assertEquals("hi", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, notification.number);
        assertTrue(manager.getNotificationChannel("nova-双音").getSound().toString().endsWith("/raw/nova_double"));
        // Tapping opens MainActivity with threadId and recipientId, so the app can open the right
        // thread for the right account.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t1", open.getStringExtra("threadId"));
        assertEquals("me", open.getStringExtra("recipientId"));
    }

    @Test
    public void defaultAndSilentSoundsAndBadgeZero() {
        consent("me");
        // No stored sound selects the default channel. A badge that is not a number gives number
        // 0, and a missing body falls back to the nova_new_message string.
        push("recipientId", "me", "threadId", "t1", "badge", "x");
        assertTrue(manager.getNotificationChannel("nova-轻响").getSound().toString().endsWith("/raw/nova_soft"));
        assertEquals(0, posted().get(0).number);
        assertEquals(app.getString(com.xiao.imappios.R.string.nova_new_message),
                posted().get(0).extras.getString(Notification.EXTRA_TEXT));

        prefs.edit().putString("sound", "静音").commit();
        push("recipientId", "me", "threadId", "t2", "badge", "0");
        // The silent sound's channel has no sound URI at all.
        assertNull(manager.getNotificationChannel("nova-静音").getSound());
        // Badge "0" cleared t1 before t2 was posted.
        assertEquals(1, posted().size());
        assertEquals("nova-静音", posted().get(0).getChannelId());
    }

    @Test
    public void messagesThatPostNothing() {
        push("recipientId", "me", "threadId", "t1");           // no consent
        consent("me");
        push("recipientId", "other", "threadId", "t1");        // another account
        push("recipientId", "me");                             // no thread
        // Both static fields together mark thread t1 as open with the app in front.
        NovaMessagingService.foreground = true;
        NovaMessagingService.activeThreadId = "t1";
        push("recipientId", "me", "threadId", "t1");           // the thread open in the foreground
        assertTrue(posted().isEmpty());
        push("recipientId", "me", "threadId", "t2");           // another thread still shows
        assertEquals(1, posted().size());
    }

    @Test
    public void accountSyncOnlySyncsWhileActivityAlsoPosts() {
        BinaryMessenger messenger = startWithEngine();
        consent("me");
        // account.sync sends accountSync to the engine with the recipient account as its argument
        // and posts nothing, even though it names a thread.
        push("recipientId", "me", "type", "account.sync", "threadId", "t1");
        List<MethodInvocation> sent = messenger.sent(DEVICE_TOKEN);
        assertEquals("accountSync", sent.get(sent.size() - 1).method);
        assertEquals("me", sent.get(sent.size() - 1).arguments);
        assertTrue(posted().isEmpty());

        // account.activity both syncs and posts, even with badge "0". Its tap intent carries the
        // destination as notificationDestination.
        push("recipientId", "me", "type", "account.activity", "destination", "inbox", "badge", "0");
        assertEquals(2, count(messenger, "accountSync"));
        assertEquals(1, posted().size());
        assertEquals("inbox", shadowOf(posted().get(0).contentIntent).getSavedIntent()
                .getStringExtra("notificationDestination"));
        // The activity notification is looked up with tag "nova-activity" and an id equal to the
        // hashCode of "activity-inbox-".
        assertTrue(shadowOf(manager).getNotification("nova-activity", "activity-inbox-".hashCode()) != null);
    }

    @Test
    public void providerMessagesSyncOrClearForTheStoredAccountOnly() {
        BinaryMessenger messenger = startWithEngine();
        consent("me");
        push("recipientId", "me", "threadId", "t1");
        // Provider payloads are JSON strings. Badge 0 for another account and a payload that is
        // not JSON are both ignored, and badge 4 for "me" also leaves t1's notification in place.
        provider(PushReceiverBase.ACTION_MESSAGE, "payload", "{\"recipientId\":\"other\",\"badge\":0}");
        provider(PushReceiverBase.ACTION_MESSAGE, "payload", "not json");
        provider(PushReceiverBase.ACTION_MESSAGE, "payload", "{\"recipientId\":\"me\",\"badge\":4}");
        assertEquals(1, posted().size());
        // A badge of -3 for the stored account clears everything posted.
        provider(PushReceiverBase.ACTION_MESSAGE, "payload", "{\"recipientId\":\"me\",\"badge\":-3}");
        assertTrue(posted().isEmpty());

        // account.sync through the provider syncs once, as with Firebase.
        provider(PushReceiverBase.ACTION_MESSAGE, "payload", "{\"recipientId\":\"me\",\"type\":\"account.sync\"}");
        assertEquals(1, count(messenger, "accountSync"));
        // A shown provider notification syncs too; one for another account is neither shown nor synced.
        provider(PushReceiverBase.ACTION_NOTIFICATION, "extras", map("recipientId", "other"));
        // Extras of a shown provider notification, as a HashMap; only the one for "me" adds a
        // second accountSync.
        provider(PushReceiverBase.ACTION_NOTIFICATION, "extras", map("recipientId", "me"));
        assertEquals(2, count(messenger, "accountSync"));
    }

    @Test
    public void providerDecidesWhatToShow() {
        NovaPushReceiver receiver = new NovaPushReceiver();
        // shouldShowNotification is the receiver's answer to the provider about showing a
        // notification itself; without consent it answers false.
        assertFalse(receiver.shouldShowNotification(app, map("recipientId", "me")));   // no consent
        consent("me");
        assertTrue(receiver.shouldShowNotification(app, map("recipientId", "me", "threadId", "t1")));
        assertFalse(receiver.shouldShowNotification(app, map("recipientId", "other")));
        NovaMessagingService.foreground = true;
        NovaMessagingService.activeThreadId = "t1";
        assertFalse(receiver.shouldShowNotification(app, map("recipientId", "me", "threadId", "t1")));
        // A call is posted by the app itself, not by the provider.
        assertFalse(receiver.shouldShowNotification(app, map("recipientId", "me", "type", "voice.call", "callId", "c1")));
        // The voice.call extras got false, but the app posted its own call notification with tag
        // c1, which is the one posted notification counted here.
        assertEquals(1, posted().size());
        assertTrue(shadowOf(manager).getNotification("c1", 0) != null);
    }

    @Test
    public void providerTapsOpenTheThreadOrTheCall() {
        // A tap before consent, and a tap for another account after consent, should start no
        // activity, so no started intent is queued.
        provider(PushReceiverBase.ACTION_NOTIFICATION_OPENED, "extras", map("recipientId", "me", "threadId", "t1"));
        consent("me");
        provider(PushReceiverBase.ACTION_NOTIFICATION_OPENED, "extras", map("recipientId", "other", "threadId", "t1"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A call tap opens MainActivity with voiceCallId, voiceCallAction "open" and recipientId.
        provider(PushReceiverBase.ACTION_NOTIFICATION_OPENED, "extras",
                map("recipientId", "me", "type", "voice.call", "callId", "c1"));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("c1", call.getStringExtra("voiceCallId"));
        assertEquals("open", call.getStringExtra("voiceCallAction"));
        assertEquals("me", call.getStringExtra("recipientId"));
    }

    @Test
    public void clickThroughTheTrampolineOpensTheThread() throws Exception {
        consent("me");
        // Message JSON with title, body and an extras object holding recipient and thread; the
        // trampoline also needs the "source" extra.
        String message = "{\"title\":\"NOVA\",\"body\":\"hi\",\"extras\":{\"recipientId\":\"me\",\"threadId\":\"t1\"}}";
        Robolectric.buildActivity(NovaPushActivity.class, new Intent(app, NovaPushActivity.class)
                .putExtra("message", message).putExtra("source", "vendor")).create();
        // The trampoline's work runs on PushExecutors.executor. Waiting for an empty task
        // submitted after it gives that work time to finish before the started activity is read.
        PushExecutors.executor.submit(() -> { }).get();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t1", open.getStringExtra("threadId"));
        assertEquals("me", open.getStringExtra("recipientId"));

        // Without a source, or with a message that is no JSON, nothing opens.
        Robolectric.buildActivity(NovaPushActivity.class, new Intent().putExtra("message", message)).create();
        Robolectric.buildActivity(NovaPushActivity.class, new Intent()
                .putExtra("message", "{").putExtra("source", "vendor")).create();
        PushExecutors.executor.submit(() -> { }).get();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deviceTokenChannelSettingsDriveTheMessagingService() {
        // A token that arrives before consent is dropped, so the first takePendingToken below
        // still returns null.
        token("early");                                   // before consent: dropped
        BinaryMessenger messenger = startWithEngine();
        // setPushAccount stores the account the pushes must match, as consent did in other tests.
        messenger.call(DEVICE_TOKEN, "setPushAccount", "me");
        messenger.call(DEVICE_TOKEN, "setSound", "静音");
        // setActiveThread marks t1 open; with MainActivity in front, the t1 push shows nothing and
        // only t2 posts.
        messenger.call(DEVICE_TOKEN, "setActiveThread", "t1");
        push("recipientId", "me", "threadId", "t1");     // the open thread, app in front
        push("recipientId", "me", "threadId", "t2");
        assertEquals(1, posted().size());
        assertEquals("nova-静音", posted().get(0).getChannelId());

        // Passing null clears the stored account, so a push for "me" no longer matches and the
        // count stays at 1.
        messenger.call(DEVICE_TOKEN, "setPushAccount", null);
        push("recipientId", "me", "threadId", "t3");
        assertEquals(1, posted().size());

        // takePendingToken returns a token received after consent once, and null on the next call.
        assertNull(messenger.call(DEVICE_TOKEN, "takePendingToken", null).result);
        token("t0k");
        assertEquals("t0k", messenger.call(DEVICE_TOKEN, "takePendingToken", null).result);
        assertNull(messenger.call(DEVICE_TOKEN, "takePendingToken", null).result);
    }
}
