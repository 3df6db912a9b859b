/*
 * Tests the incoming-call path: a Firebase data message of type voice.call posts a call-category
 * notification tagged with its call id, and that notification's full-screen intent opens
 * IncomingCallActivity. Answering starts MainActivity, which passes the action to the engine over
 * the device-token channel. The @Before method stores "me" as the push account, so pushes
 * addressed to "me" are accepted. Notifications are looked up by tag callId and id 0, so each test
 * uses its own call ids. The last test checks VoiceCallService's ongoing foreground notification
 * and what happens when the service is destroyed.
 */
package com.welvemex.nova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BinaryMessenger;
import unnamed.MethodInvocation;
import unnamed.NotificationFactory;
import unnamed.PushReceiverBase;

import static android.os.Looper.getMainLooper;

/** The incoming call and the ongoing call. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /**
     * The Robolectric application whose preferences and notification manager the code under test
     * reads and writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so every push addressed to "me" passes the consent and account checks;
     * callForAnotherAccount and screenDismisses depend on the stored account being "me".
     */
    @Before
    public void consent() {
        app.getSharedPreferences("nova", 0).edit()
                .putString("privacyChoice", "privacy-2026-11-21-sdk").putString("pushAccount", "me").commit();
    }

    /** Delivers a Firebase data message to NovaMessagingService. */
    private void push(String type, String callId) {
        // recipientId is always "me" here, matching the stored account, so only the type and
        // callId vary between pushes.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra("type", type).putExtra("recipientId", "me").putExtra("callId", callId);
        // startCommand hands the intent to the service; idling the main looper afterwards runs any
        // work the service posted, such as finishing a call screen, before the test asserts.
        Robolectric.buildService(NovaMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        // The shadow records every posted notification, so tests can query it by tag and id or
        // count what is shown.
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /** Opens the screen the call notification's full-screen intent names. */
    private IncomingCallActivity openScreen(String callId) {
        // If the push posted nothing, this is null and the next line fails with a
        // NullPointerException instead of an assertion.
        Notification notification = notifications().getNotification(callId, 0);
        // The saved intent is the one wrapped in the PendingIntent, with the call's extras, so the
        // activity starts the way the system would start it from the full-screen notification.
        Intent screen = shadowOf(notification.fullScreenIntent).getSavedIntent();
        return Robolectric.buildActivity(IncomingCallActivity.class, screen).setup().get();
    }

    /**
     * Walks the view tree depth first and adds buttons in child order, so index 0 is the first
     * button laid out; the same list is filled and returned.
     */
    private static List<Button> buttons(View view, List<Button> found) {
        if (view instanceof Button) found.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) buttons(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void callPushShowsTheScreenAndAcceptReachesTheEngine() {
        push("voice.call", "c1");
        Notification notification = notifications().getNotification("c1", 0);
        assertNotNull(notification);
        assertEquals(Notification.CATEGORY_CALL, notification.category);

        IncomingCallActivity screen = openScreen("c1");
        assertFalse(screen.isFinishing());
        List<Button> buttons = buttons(screen.getWindow().getDecorView(), new ArrayList<>());
        // The two buttons are expected in layout order, Decline at index 0 and Answer at index 1.
        assertEquals(2, buttons.size());
        assertEquals("Decline", buttons.get(0).getText().toString());
        assertEquals("Answer", buttons.get(1).getText().toString());
        // Answer should finish the screen and start MainActivity; the next lines take that started
        // intent.
        buttons.get(1).performClick();
        assertTrue(screen.isFinishing());

        Intent open = shadowOf(screen).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        BinaryMessenger messenger = main.binding.engine.messenger;
        // The engine side calls "ready" before the test reads what was sent; the test expects
        // exactly one voiceCallAction with the call id and "accept".
        messenger.call("com.welvemex/device-token", "ready", null);
        List<MethodInvocation> sent = messenger.sent("com.welvemex/device-token");
        assertEquals(1, sent.size());
        assertEquals("voiceCallAction", sent.get(0).method);
        assertEquals(Map.of("id", "c1", "action", "accept"), sent.get(0).arguments);
        // MainActivity takes the call notification down.
        assertNull(notifications().getNotification("c1", 0));
    }

    @Test
    public void closedCallFinishesItsScreenAndIsNotShownAgain() {
        // Two calls are pending at once, so the test can check that closing one leaves the other's
        // screen and notification in place.
        push("voice.call", "c2");
        push("voice.call", "c3");
        IncomingCallActivity screen = openScreen("c2");
        IncomingCallActivity other = openScreen("c3");

        // A voice.call.closed push for c2 should finish only c2's screen and cancel only c2's
        // notification.
        push("voice.call.closed", "c2");
        assertTrue(screen.isFinishing());
        assertFalse(other.isFinishing());
        assertNull(notifications().getNotification("c2", 0));
        assertNotNull(notifications().getNotification("c3", 0));

        // A late copy of the closed call's push posts nothing.
        push("voice.call", "c2");
        assertNull(notifications().getNotification("c2", 0));
    }

    @Test
    public void callForAnotherAccountShowsNothing() {
        // Recipient "other" differs from the stored "me". The push goes through the second
        // provider's receiver instead of Firebase.
        HashMap<String, String> extras = new HashMap<>(Map.of("type", "voice.call", "recipientId", "other", "callId", "c4"));
        Intent intent = new Intent(PushReceiverBase.ACTION_NOTIFICATION).putExtra("extras", extras);
        new NovaPushReceiver().onReceive(app, intent);
        assertEquals(0, notifications().size());

        // A screen opened for it anyway finishes at once.
        Intent screen = new Intent(app, IncomingCallActivity.class);
        // Copies every key and value of the push into the screen's extras, as a call
        // notification's intent would carry them.
        extras.forEach(screen::putExtra);
        assertTrue(Robolectric.buildActivity(IncomingCallActivity.class, screen).setup().get().isFinishing());
    }

    @Test
    public void screenDismissesItselfOnceTheCallIsNoLongerPending() {
        push("voice.call", "c5");
        IncomingCallActivity screen = openScreen("c5");
        // Moves the main looper's clock forward three seconds and runs any delayed work. The
        // screen stays open while the push still matches the stored account.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(screen.isFinishing());

        // Another account signs in: the push no longer parses for the stored account.
        app.getSharedPreferences("nova", 0).edit().putString("pushAccount", "someone-else").commit();
        // The test expects the screen to notice the changed account within one more second of
        // looper time and finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void voiceCallServiceKeepsAnOngoingNotificationUntilDestroyed() {
        // Started without an intent; create plus one startCommand is enough for the service to go
        // to the foreground.
        ServiceController<VoiceCallService> controller =
                Robolectric.buildService(VoiceCallService.class).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        Notification notification = service.getLastForegroundNotification();
        assertEquals(19, service.getLastForegroundNotificationId());
        assertTrue(service.isLastForegroundNotificationAttached());
        // FLAG_ONGOING_EVENT means the user cannot swipe the notification away while the service
        // runs. Tapping it opens MainActivity, as the lines below check.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Notification.CATEGORY_CALL, notification.category);
        assertEquals(NotificationFactory.VOICE_CHANNEL_ID, notification.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Destroying the service should leave foreground mode and detach the notification, so the
        // ongoing notification does not outlive the call.
        controller.destroy();
        assertTrue(service.isForegroundStopped());
        assertFalse(service.isLastForegroundNotificationAttached());
    }
}
