/*
 * Drives MainActivity under Robolectric to check three things: the privacy channel that decides
 * when the other channels are set up, the orientation chosen from screen width, and how
 * launch-intent extras become messages on the device-token channel. Activities come from start, or
 * from startWithConsent, which first stores a privacy choice and a push account in the "nova"
 * preferences. Routing tests read results through sentAfterReady. It checks that nothing was sent
 * before the "ready" call and returns what was sent after it, so launch messages in these tests
 * are held until ready arrives.
 */
package com.welvemex.nova;

import static com.welvemex.nova.ConsentedStart.messenger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import unnamed.BinaryMessenger;
import unnamed.MethodInvocation;

/** Start and consent, and launch routing. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLaunchTest {
    /**
     * Channel names the activity registers on its messenger. The device-token channel is absent
     * until a valid choice is accepted.
     */
    static final String PRIVACY = "com.welvemex/privacy";
    static final String DEVICE_TOKEN = "com.welvemex/device-token";

    private static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the channel
        // setup done at start has run before a test inspects the messenger.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static MainActivity startWithConsent(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the activity reads the stored
        // choice as it starts. pushAccount "me" is the account that the voice-call tests match
        // against recipientId.
        context.getSharedPreferences("nova", 0).edit()
                .putString("privacyChoice", "privacy-2026-11-21-sdk").putString("pushAccount", "me").commit();
        return start(intent);
    }

    @Test
    public void acceptingConsentSetsTheChannelsUp() {
        MainActivity activity = start(new Intent());
        BinaryMessenger messenger = messenger(activity);
        // With no stored choice, the device-token handler is not registered and "choice" answers
        // null.
        assertFalse(messenger.handlers.containsKey(DEVICE_TOKEN));
        assertNull(messenger.call(PRIVACY, "choice", null).result);

        // A valid choice string completes without error and registers the device-token, bug-report
        // and network channels during the same call.
        BinaryMessenger.Reply reply = messenger.call(PRIVACY, "choose", "privacy-2026-11-21-sdk");
        assertTrue(reply.done);
        assertNull(reply.errorCode);
        assertTrue(messenger.handlers.containsKey(DEVICE_TOKEN));
        assertTrue(messenger.handlers.containsKey("com.welvemex/bug-report"));
        assertTrue(messenger.streamHandlers.containsKey("com.welvemex/network"));
        // The activity's own channel is also published through the static
        // MainActivity.deviceTokenChannel.
        assertSame(activity.channel, MainActivity.deviceTokenChannel);
        assertEquals("privacy-2026-11-21-sdk", messenger.call(PRIVACY, "choice", null).result);
    }

    @Test
    public void declinedOrInvalidChoicesSetNothingUp() {
        BinaryMessenger messenger = messenger(start(new Intent()));
        // "declined" is an accepted answer: it is stored and returned by "choice", but it sets up
        // no channels.
        BinaryMessenger.Reply declined = messenger.call(PRIVACY, "choose", "declined");
        assertTrue(declined.done);
        assertNull(declined.errorCode);
        assertFalse(messenger.handlers.containsKey(DEVICE_TOKEN));
        assertEquals("declined", messenger.call(PRIVACY, "choice", null).result);

        // Any other string, or a non-string argument such as 1, is rejected with the
        // invalid_choice error code.
        assertEquals("invalid_choice", messenger.call(PRIVACY, "choose", "yes").errorCode);
        assertEquals("invalid_choice", messenger.call(PRIVACY, "choose", 1).errorCode);
        // A method the privacy handler does not know is answered as not implemented.
        assertFalse(messenger.call(PRIVACY, "forget", null).implemented);
    }

    @Test
    public void storedConsentSetsTheChannelsUpAtStart() {
        // A choice already stored before start is enough; no "choose" call is needed.
        assertTrue(messenger(startWithConsent(new Intent())).handlers.containsKey(DEVICE_TOKEN));
    }

    @Test
    @Config(qualifiers = "sw411dp")
    public void smallScreensAreLockedToPortrait() {
        // sw411dp counts as small. A value of 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        assertEquals(1, start(new Intent()).getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "sw800dp")
    public void largeScreensKeepTheirOrientation() {
        // A value of -1 is SCREEN_ORIENTATION_UNSPECIFIED, so an 800dp-wide screen stays free to
        // rotate.
        assertEquals(-1, start(new Intent()).getRequestedOrientation());
    }

    private static List<MethodInvocation> sentAfterReady(MainActivity activity) {
        // Asserts that launch routing waited for "ready", then sends "ready" and returns every
        // message sent since.
        assertTrue(messenger(activity).sent(DEVICE_TOKEN).isEmpty());
        messenger(activity).call(DEVICE_TOKEN, "ready", null);
        return messenger(activity).sent(DEVICE_TOKEN);
    }

    @Test
    public void aNotificationDestinationWinsAndIsConsumed() {
        // All routing extras are present at once. The notification destination wins over the voice
        // call and the thread, and its message carries destination, recipientId and threadId, but
        // not the call id.
        MainActivity activity = startWithConsent(new Intent().putExtra("notificationDestination", "inbox")
                .putExtra("voiceCallId", "c1").putExtra("threadId", "t1").putExtra("recipientId", "me"));
        List<MethodInvocation> sent = sentAfterReady(activity);
        assertEquals(1, sent.size());
        assertEquals("openNotification", sent.get(0).method);
        assertEquals(Map.of("destination", "inbox", "recipientId", "me", "threadId", "t1"), sent.get(0).arguments);
        Intent intent = activity.getIntent();
        // The routed extras are removed from the intent, so routing the same intent again finds
        // nothing to send.
        assertFalse(intent.hasExtra("notificationDestination") || intent.hasExtra("threadId") || intent.hasExtra("recipientId"));
    }

    @Test
    public void aVoiceCallForTheStoredAccountComesBeforeTheThread() {
        // recipientId matches the stored pushAccount "me", so the call action is sent and the
        // thread is not.
        MainActivity activity = startWithConsent(new Intent().putExtra("voiceCallId", "c1")
                .putExtra("voiceCallAction", "accept").putExtra("recipientId", "me").putExtra("threadId", "t1"));
        List<MethodInvocation> sent = sentAfterReady(activity);
        assertEquals(1, sent.size());
        assertEquals("voiceCallAction", sent.get(0).method);
        assertEquals(Map.of("id", "c1", "action", "accept"), sent.get(0).arguments);
        assertFalse(activity.getIntent().hasExtra("voiceCallId") || activity.getIntent().hasExtra("threadId"));
        // A second pass over the stripped intent adds nothing, so the count stays at one.
        activity.handleLaunchIntent();
        assertEquals(1, messenger(activity).sent(DEVICE_TOKEN).size());
    }

    @Test
    public void aVoiceCallForAnotherAccountIsDropped() {
        // The recipient differs from the stored account, so nothing is sent, yet the call and
        // thread extras are still consumed.
        MainActivity activity = startWithConsent(new Intent().putExtra("voiceCallId", "c1")
                .putExtra("recipientId", "someone-else").putExtra("threadId", "t1"));
        assertTrue(sentAfterReady(activity).isEmpty());
        assertFalse(activity.getIntent().hasExtra("voiceCallId") || activity.getIntent().hasExtra("threadId"));
    }

    @Test
    public void aThreadFromANewIntentOpensOnce() {
        MainActivity activity = startWithConsent(new Intent());
        assertTrue(sentAfterReady(activity).isEmpty());
        // After ready has arrived, onNewIntent routes at once, and the thread id is sent as a bare
        // string argument.
        activity.onNewIntent(new Intent().putExtra("threadId", "t9"));
        List<MethodInvocation> sent = messenger(activity).sent(DEVICE_TOKEN);
        assertEquals(1, sent.size());
        assertEquals("openThread", sent.get(0).method);
        assertEquals("t9", sent.get(0).arguments);
        // Routing again finds the extra already gone, so the thread opens only once.
        activity.handleLaunchIntent();
        assertEquals(1, messenger(activity).sent(DEVICE_TOKEN).size());
    }
}
