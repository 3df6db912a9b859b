package com.welvemex.nova;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BinaryMessenger;

/** How the tests start the app after the privacy choice was accepted, and reach its engine side. */
public final class ConsentedStart {
    public static ActivityController<MainActivity> startWithConsent() {
        RuntimeEnvironment.getApplication().getSharedPreferences("nova", 0).edit()
                .putString("privacyChoice", "privacy-2026-11-21-sdk").commit();
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
    }

    public static BinaryMessenger messenger(MainActivity activity) {
        return activity.binding.engine.messenger;
    }

    /** Runs main-thread work until the background task has answered. */
    public static BinaryMessenger.Reply await(BinaryMessenger.Reply reply) throws InterruptedException {
        for (int i = 0; i < 500 && !reply.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.done) Thread.sleep(10);
        }
        assertTrue(reply.label + " was answered", reply.done);
        return reply;
    }
}
