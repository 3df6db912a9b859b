/*
 * Firebase stand-in: Firebase Cloud Messaging for one Firebase app. Its token work runs on the
 * background executor; the first fetch generates the app's token and later fetches return it.
 * An app without a sender id or project id cannot get a token.
 */
package com.google.firebase.messaging;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.FirebaseApp;

public final class FirebaseMessaging {
    public static final Map<Object, FirebaseMessaging> instances = new HashMap<>();

    public final FirebaseApp app;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public String token;

    public FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance(Object app) {
        return instances.computeIfAbsent(app, a -> new FirebaseMessaging((FirebaseApp) a));
    }

    /** Blocks until the app's token is known; call it off the main thread. */
    public synchronized String fetchToken() throws IOException {
        String senderId = app.options.senderId;
        String projectId = app.options.projectId;
        if (senderId == null || senderId.isEmpty() || projectId == null || projectId.isEmpty()) {
            throw new IOException("The Firebase app has no sender id or project id.");
        }
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = senderId + ":" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }
        return token;
    }
}
