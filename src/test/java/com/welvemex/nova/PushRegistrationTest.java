/*
 * Tests registerPush on the device-token channel. When notifications are allowed, it answers true
 * and sends a deviceToken call to the engine. When they are not, MainActivity asks for
 * POST_NOTIFICATIONS and keeps the reply in pendingPushResult until the prompt is answered or the
 * screen is destroyed. Replies can be answered from other threads, so tests wait through
 * ConsentedStart.await, which idles the main looper. Static registrar, FirebaseApp and
 * FirebaseMessaging state is cleared before each test. The last tests cover Firebase arguments and
 * a Firebase app restored from saved preferences, with the token fetch driven by hand through
 * fetch.
 */
package com.welvemex.nova;

import static com.welvemex.nova.ConsentedStart.await;
import static com.welvemex.nova.ConsentedStart.messenger;
import static com.welvemex.nova.ConsentedStart.startWithConsent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.xiao.imappios.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppInitializer;
import unnamed.BinaryMessenger;
import unnamed.FirebaseApp;
import unnamed.MethodInvocation;
import unnamed.PushCallback;
import unnamed.PushRegistrar;
import unnamed.TaskCompletionHelper;
import unnamed.TaskRunnable;

/** registerPush on the device-token channel. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    /**
     * Channel on which registerPush is called and deviceToken is sent back.
     */
    static final String DEVICE_TOKEN = "com.welvemex/device-token";
    /**
     * The runtime permission requested before registering; the test grants or denies it through
     * the application shadow.
     */
    static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private MainActivity activity;
    private BinaryMessenger messenger;

    @Before
    public void reset() {
        // The initialized flag and the static app and messaging collections persist across tests
        // in one JVM, so each test starts from none.
        PushRegistrar.initialized = false;
        FirebaseApp.apps.clear();
        FirebaseMessaging.instances.clear();
    }

    private void start() {
        // MainActivity starts with the privacy choice already stored in preferences.
        activity = startWithConsent().get();
        messenger = messenger(activity);
    }

    private void permission(boolean granted) {
        // Grants or denies on the application shadow, which is what the activity's permission
        // check consults.
        if (granted) shadowOf(activity.getApplication()).grantPermissions(NOTIFICATIONS);
        else shadowOf(activity.getApplication()).denyPermissions(NOTIFICATIONS);
    }

    /** Answers the pending permission prompt the way the system delivers it. */
    private void answerPrompt(int... results) {
        // The permission request appears as a started activity. receiveResult replays the system's
        // answer with the permission names and result extras: 0 is PERMISSION_GRANTED, -1 is
        // PERMISSION_DENIED, and an empty array is an answer with no result.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{NOTIFICATIONS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, data);
    }

    /** Runs main-thread work until reply is answered; the providers work on their own threads. */
    private List<String> deviceTokens() {
        // Collects the argument of every deviceToken call in the order it was sent.
        List<String> tokens = new ArrayList<>();
        for (MethodInvocation call : messenger.sent(DEVICE_TOKEN)) {
            if (call.method.equals("deviceToken")) tokens.add((String) call.arguments);
        }
        return tokens;
    }

    @Test
    public void registerPushSendsTheBuiltInDeviceToken() throws Exception {
        start();
        permission(true);
        // With permission granted, registerPush answers true with no error code and sends one
        // token.
        BinaryMessenger.Reply reply = await(messenger.call(DEVICE_TOKEN, "registerPush", null));
        assertNull(reply.errorCode);
        assertEquals(true, reply.result);
        List<String> tokens = deviceTokens();
        assertEquals(1, tokens.size());
        // The token is a fixed prefix, the package name, and 32 lowercase hex digits.
        assertTrue(tokens.get(0), tokens.get(0).matches("aliyun:com\\.xiao\\.imappios:[0-9a-f]{32}"));

        // A second registration answers at once with the kept device id.
        assertEquals(true, await(messenger.call(DEVICE_TOKEN, "registerPush", null)).result);
        // The second deviceToken call repeats the first token exactly.
        assertEquals(tokens.get(0), deviceTokens().get(1));
    }

    @Test
    public void thePromptBlocksASecondCallAndAGrantRegisters() throws Exception {
        start();
        permission(false);
        BinaryMessenger.Reply first = messenger.call(DEVICE_TOKEN, "registerPush", null);
        // The reply stays open while the prompt is shown; the prompt asks for POST_NOTIFICATIONS
        // with request code 103.
        assertFalse(first.done);
        assertEquals(NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);

        BinaryMessenger.Reply second = messenger.call(DEVICE_TOKEN, "registerPush", null);
        // A call made while the prompt is open is refused at once with push_registering and the
        // localized nova_push_registering message.
        assertEquals("push_registering", second.errorCode);
        assertEquals(activity.getString(R.string.nova_push_registering), second.errorMessage);

        permission(true);
        // Granting and then answering 0 completes the first reply with true, sends one token and
        // clears pendingPushResult.
        answerPrompt(0);
        assertEquals(true, await(first).result);
        assertEquals(1, deviceTokens().size());
        assertNull(activity.pendingPushResult);
    }

    @Test
    public void aRefusalIsRememberedUntilThePromptIsAskedForAgain() throws Exception {
        start();
        permission(false);
        BinaryMessenger.Reply first = messenger.call(DEVICE_TOKEN, "registerPush", null);
        // Answering -1 completes the first reply with notification_permission_denied.
        answerPrompt(-1);
        assertEquals("notification_permission_denied", first.errorCode);

        // Without requestPermission == true no second prompt is shown.
        Map<String, Object> args = new HashMap<>();
        // The String "true" is not Boolean true, so the remembered refusal is returned without a
        // new prompt.
        args.put("requestPermission", "true");
        assertEquals("notification_permission_denied", messenger.call(DEVICE_TOKEN, "registerPush", args).errorCode);
        assertNull(activity.pendingPushResult);

        // Boolean true asks again and leaves the reply pending; answering with no results still
        // counts as a refusal.
        args.put("requestPermission", true);
        BinaryMessenger.Reply again = messenger.call(DEVICE_TOKEN, "registerPush", args);
        assertFalse(again.done);
        assertNotNull(activity.pendingPushResult);
        answerPrompt();
        assertEquals("notification_permission_denied", again.errorCode);
    }

    @Test
    public void aPromptStillOpenWhenTheScreenEndsIsAnsweredAsARefusal() {
        ActivityController<MainActivity> controller = startWithConsent();
        activity = controller.get();
        messenger = messenger(activity);
        permission(false);
        BinaryMessenger.Reply pending = messenger.call(DEVICE_TOKEN, "registerPush", null);
        // Destroying the activity answers the pending reply as a refusal and clears
        // pendingPushResult.
        controller.pause().stop().destroy();
        assertEquals("notification_permission_denied", pending.errorCode);
        assertNull(activity.pendingPushResult);
    }

    @Test
    public void firebaseArgumentsStillTakeTheBuiltInPath() throws Exception {
        // "YOUR_PUSH_APP_ID" and "YOUR_PUSH_APP_KEY" are not blank, so registerPush never reaches
        // the Firebase branch: an applicationId without apiKey gives no push_config error.
        start();
        permission(true);
        Map<String, Object> args = new HashMap<>();
        // Only an applicationId, with no apiKey, is passed.
        args.put("applicationId", "1:42:android:nova");
        BinaryMessenger.Reply reply = await(messenger.call(DEVICE_TOKEN, "registerPush", args));
        assertEquals(true, reply.result);
        assertTrue(deviceTokens().get(0).startsWith("aliyun:"));
        // No FirebaseApp is created and no firebaseAppId is saved, showing the Firebase branch was
        // not taken.
        assertTrue(FirebaseApp.getApps().isEmpty());
        assertNull(activity.getSharedPreferences("nova", 0).getString("firebaseAppId", null));
    }

    @Test
    public void aRestoredFirebaseAppGivesItsTokenThroughPushCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("nova", 0).edit().putString("firebaseAppId", "1:42:android:nova")
                .putString("firebaseApiKey", "key").putString("firebaseSenderId", "42").commit();
        // Resetting the initializer lets start restore the Firebase app from the saved
        // preferences.
        AppInitializer.instance.initialized = false;
        start();
        // Setup restored exactly one FirebaseApp from the saved preferences.
        assertEquals(1, FirebaseApp.getApps().size());
        // Started again from setUpChannels, the initializer restores nothing twice.
        AppInitializer.instance.initialize(activity.getApplication());
        assertEquals(1, FirebaseApp.getApps().size());

        // The saved options lack the project id, so the token fetch fails.
        FirebaseMessaging msg = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        // The failed fetch answers with push_register and sends no deviceToken.
        assertEquals("push_register", await(fetch(msg)).errorCode);
        assertTrue(deviceTokens().isEmpty());

        // The app is cleared and the project id added, so a fresh initialize restores a complete
        // app whose fetch answers true with the token from fetchToken.
        FirebaseApp.apps.clear();
        context.getSharedPreferences("nova", 0).edit().putString("firebaseProjectId", "nova").commit();
        AppInitializer.instance.initialized = false;
        AppInitializer.instance.initialize(activity.getApplication());
        msg = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        BinaryMessenger.Reply reply = await(fetch(msg));
        assertEquals(true, reply.result);
        assertEquals(msg.fetchToken(), deviceTokens().get(0));
    }

    /** The token request of registerPush's Firebase branch. */
    private BinaryMessenger.Reply fetch(FirebaseMessaging msg) {
        // A reply for registerPush built by hand; the token task runs on the messaging executor,
        // and PushCallback answers the reply and sends the token when the task completes.
        BinaryMessenger.Reply reply = new BinaryMessenger.Reply(messenger, DEVICE_TOKEN, "registerPush");
        TaskCompletionHelper source = new TaskCompletionHelper();
        msg.executor.execute(new TaskRunnable(2, msg, source));
        source.task.addListener(new PushCallback(5, activity, reply));
        return reply;
    }
}
