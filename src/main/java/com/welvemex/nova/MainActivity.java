/*
 * Hosts the app's engine-backed screen and connects it to Android. Once the engine is bound,
 * setUpChannels builds the screenshot manager, the event stream handler and the
 * "com.welvemex/device-token" method channel, whose handler calls back into this activity.
 * handleLaunchIntent turns launch and new intents into channel calls, and registerPush handles
 * push registration. Pickers and permission prompts store their callbacks in fields that
 * onActivityResult and onRequestPermissionsResult complete later. Lifecycle callbacks start and
 * release screenshot capture and flip the messaging service's foreground flag. onDestroy resolves
 * every callback still pending before it detaches the handlers.
 */
package com.welvemex.nova;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.xiao.imappios.R;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.AppInitializer;
import unnamed.AudioPickerState;
import unnamed.BaseActivity;
import unnamed.MethodChannel;
import unnamed.BugReportScreenshotManager;
import unnamed.CallNotificationHelper;
import unnamed.CaptureHost;
import unnamed.BinaryMessenger;
import unnamed.DisposableBag;
import unnamed.EngineInitializer;
import unnamed.FirebaseAppOptions;
import unnamed.FirebaseApp;
import unnamed.ImportTask;
import unnamed.KeyValue;
import unnamed.LifecycleState;
import unnamed.MapUtils;
import unnamed.MobilePushService;
import unnamed.MultiTypeHandler;
import unnamed.NetworkStatusStreamHandler;
import unnamed.PendingResult;
import unnamed.PermissionCallback;
import unnamed.PluginBinding;
import unnamed.PushCallback;
import unnamed.PushRegistrar;
import unnamed.Preconditions;
import unnamed.RegistrationCallbacks;
import unnamed.ResultCallback;
import unnamed.SetupGuard;
import unnamed.TaskCompletionHelper;
import unnamed.TaskRunnable;
import unnamed.ThenCallback;

public final class MainActivity extends BaseActivity {
    /**
     * Static so that code outside this activity can reach the live channel; onDestroy clears it
     * only when it still points at this instance's channel.
     */
    public static MethodChannel deviceTokenChannel;
    /**
     * Disposed as a group in onDestroy.
     */
    public final DisposableBag disposables = new DisposableBag(5, false);
    public final AudioPickerState audioPickerState = new AudioPickerState(this);
    public MethodChannel channel;
    public BugReportScreenshotManager screenshotHandler;
    public NetworkStatusStreamHandler eventHandler;
    public boolean launched;
    /**
     * Callback for the audio import started with request code 104; onActivityResult clears it
     * before doing any work, so a result can be delivered only once.
     */
    public ResultCallback pendingImportResult;
    /**
     * Pairs the photo bytes (first) with the callback (second) while the permission with request
     * code 109 is being asked for.
     */
    public KeyValue pendingPhotoRequest;
    /**
     * Non-null while a push registration waits for the notification permission prompt;
     * registerPush rejects a second call during that time.
     */
    public ResultCallback pendingPushResult;
    public Object pendingPushArguments;
    /**
     * Runs at most once per guard, because it returns early when guard.done is set and sets it
     * only as its last step. Plugins are registered only if the delegate has not already done so.
     * The manager, the event handler and the channel all use the engine's messenger. If the
     * activity is already at least STARTED, onStart has run before the manager existed, so capture
     * is started here instead of waiting for the next onStart.
     */
    public static final void setUpChannels(SetupGuard guard, MainActivity activity, PluginBinding binding) {
        if (guard.done) return;
        AppInitializer.instance.initialize(activity.getApplication());
        if (!activity.delegate.pluginsRegistered) {
            EngineInitializer.register(binding);
        }
        BinaryMessenger messenger = binding.engine.messenger;
        activity.screenshotHandler = new BugReportScreenshotManager(activity, messenger);
        if (activity.lifecycleRegistry.currentState.isAtLeast(LifecycleState.STARTED)) {
            BugReportScreenshotManager screenshotHandler = activity.screenshotHandler;
            if (screenshotHandler != null) {
                screenshotHandler.foreground = true;
                screenshotHandler.startCapture();
            }
        }
        activity.eventHandler = new NetworkStatusStreamHandler(activity, messenger);
        MethodChannel channel = new MethodChannel(messenger, "com.welvemex/device-token");
        activity.channel = channel;
        deviceTokenChannel = channel;
        // The shared handler receives this activity, so channel calls from the engine can reach
        // members such as registerPush.
        channel.setMethodCallHandler(new MultiTypeHandler(14, activity));
        guard.done = true;
    }
    /**
     * Does nothing until launched is true. Extras are checked in priority order:
     * notificationDestination first, then voiceCallId, then threadId, and only one branch is
     * delivered per call. Each branch removes the extras it consumed, so a later call from
     * onNewIntent or on recreation does not deliver the same event twice.
     */
    public final void handleLaunchIntent() {
        if (!launched) return;
        String destination;
        Map arguments;
        Intent intent = this.getIntent();
        if (intent == null || (destination = intent.getStringExtra("notificationDestination")) == null) {
            intent = this.getIntent();
            String callId = intent != null ? intent.getStringExtra("voiceCallId") : null;
            // The call is forwarded only when the stored pushAccount equals the intent's
            // recipientId. The voice-call extras are removed even when they do not match, so a
            // call meant for another account is dropped silently.
            if (callId != null) {
                String account = this.getSharedPreferences("nova", MODE_PRIVATE).getString("pushAccount", null);
                if (account != null && account.equals(this.getIntent().getStringExtra("recipientId"))) {
                    CallNotificationHelper.cancel(this, callId);
                    MethodChannel channel = this.channel;
                    if (channel != null) {
                        KeyValue id = new KeyValue("id", callId);
                        String action = this.getIntent().getStringExtra("voiceCallAction");
                        // An intent without voiceCallAction is reported as "open".
                        channel.invokeMethod("voiceCallAction", MapUtils.mapOf(id, new KeyValue("action", action == null ? "open" : action)), null);
                    }
                }
                this.getIntent().removeExtra("voiceCallId");
                this.getIntent().removeExtra("voiceCallAction");
                this.getIntent().removeExtra("recipientId");
                this.getIntent().removeExtra("threadId");
                return;
            }
            intent = this.getIntent();
            // A plain threadId is acted on only when neither a notification destination nor a
            // voice call id was present.
            String threadId;
            if (intent != null && (threadId = intent.getStringExtra("threadId")) != null) {
                MethodChannel channel = this.channel;
                if (channel != null) {
                    channel.invokeMethod("openThread", threadId, null);
                }
                this.getIntent().removeExtra("threadId");
                return;
            }
            return;
        }
        MethodChannel channel = this.channel;
        if (channel != null) {
            // recipientId and threadId go into the map as they are, and either may be null.
            arguments = MapUtils.mapOf(new KeyValue("destination", destination), new KeyValue("recipientId", this.getIntent().getStringExtra("recipientId")), new KeyValue("threadId", this.getIntent().getStringExtra("threadId")));
            channel.invokeMethod("openNotification", arguments, null);
        }
        this.getIntent().removeExtra("notificationDestination");
        this.getIntent().removeExtra("threadId");
        this.getIntent().removeExtra("recipientId");
    }
    /**
     * Fails fast while an earlier registration is still waiting on the permission prompt. It then
     * needs either built-in credentials or Firebase. Firebase counts as available if an app
     * already exists or args carry a non-blank "applicationId". On Android 13 and later the
     * notification permission is checked before any token is requested.
     */
    public final void registerPush(Object arguments, ResultCallback result) {
        if (this.pendingPushResult != null) {
            result.error("push_registering", this.getString(R.string.nova_push_registering), null);
            return;
        }
        Map args = ((arguments instanceof Map) ? (Map) arguments : null);
        boolean hasFirebase = !FirebaseApp.getApps().isEmpty()
                || (args != null && args.get("applicationId") instanceof String
                        && !StringsKt.isBlank((String) args.get("applicationId")));
        if ((StringsKt.isBlank("YOUR_PUSH_APP_ID") || StringsKt.isBlank("YOUR_PUSH_APP_KEY")) && !hasFirebase) {
            result.error("push_not_configured", this.getString(R.string.nova_push_not_configured), null);
            return;
        }
        SharedPreferences prefs = this.getSharedPreferences("nova", MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && this.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            // noExplicitRequest is true unless the caller passed requestPermission == true. After
            // the first prompt has been shown, only an explicit requestPermission of true triggers
            // another one; every other call fails with notification_permission_denied.
            boolean noExplicitRequest = (args == null) || !Intrinsics.areEqual(args.get("requestPermission"), true);
            if ((noExplicitRequest) && prefs.getBoolean("notificationPermissionAsked", false)) {
                result.error("notification_permission_denied", this.getString(R.string.nova_notification_permission_denied), null);
                return;
            }
            // The callback and arguments are kept so that case 103 of onRequestPermissionsResult
            // can call this method again with the same input.
            this.pendingPushResult = result;
            this.pendingPushArguments = arguments;
            prefs.edit().putBoolean("notificationPermissionAsked", true).apply();
            this.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 103);
            return;
        }
        // This covers devices below Android 13 and users who have turned notifications off in
        // settings even though the permission is granted.
        if (!this.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
            result.error("notification_permission_denied", this.getString(R.string.nova_notification_permission_denied), null);
            return;
        }
        // Firebase is used unless the built-in push service credentials are both set.
        boolean useFirebase = StringsKt.isBlank("YOUR_PUSH_APP_ID") || StringsKt.isBlank("YOUR_PUSH_APP_KEY");
        if (useFirebase) {
            try {
                // When no Firebase app exists here, the earlier hasFirebase check has already
                // guaranteed that args is non-null and holds a string applicationId. The options
                // are saved to preferences before initialization is attempted.
                if (FirebaseApp.getApps().isEmpty()) {
                    prefs.edit()
                            .putString("firebaseAppId", (String) args.get("applicationId"))
                            .putString("firebaseApiKey", (String) args.get("apiKey"))
                            .putString("firebaseProjectId", (String) args.get("projectId"))
                            .putString("firebaseSenderId", (String) args.get("senderId"))
                            .apply();
                    String applicationId = (String) args.get("applicationId");
                    // A missing or empty applicationId or apiKey throws, and the catch below turns
                    // that into the push_config error.
                    Preconditions.checkNotEmpty(applicationId, "ApplicationId must be set.");
                    String apiKey = (String) args.get("apiKey");
                    Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
                    FirebaseApp.initializeApp(this, new FirebaseAppOptions(applicationId, apiKey, (String) args.get("senderId"), (String) args.get("projectId")));
                }
                FirebaseMessaging messaging;
                synchronized (FirebaseMessaging.class) {
                    messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
                }
                TaskCompletionHelper source = new TaskCompletionHelper();
                // The token work runs on the messaging instance's executor, and its outcome
                // reaches result through PushCallback once the task completes.
                messaging.executor.execute(new TaskRunnable(2, messaging, source));
                source.task.addListener(new PushCallback(5, this, result));
            } catch (Exception e) {
                result.error("push_config", this.getString(R.string.nova_push_config_invalid), null);
            }
            return;
        }
        Application app = this.getApplication();
        SetupGuard setupGuard = new SetupGuard();
        // The success and error callbacks share one SetupGuard and the same result.
        PermissionCallback success = new PermissionCallback(this, setupGuard, result, 0);
        PermissionCallback error = new PermissionCallback(this, setupGuard, result, 1);
        MobilePushService pushService = MobilePushService.instance;
        // If the registrar is already initialized and holds a non-blank token, that token is
        // returned straight away without queuing a new registration.
        if (PushRegistrar.initialized) {
            String existing = pushService.getToken();
            if (existing != null && !StringsKt.isBlank(existing)) {
                success.invoke(pushService.getToken());
                return;
            }
        }
        RegistrationCallbacks callbacks = new RegistrationCallbacks(success, error);
        synchronized (pushService) {
            // Enqueued while holding the service's lock.
            pushService.enqueue("register", callbacks, new ThenCallback(app, callbacks));
        }
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the audio picker. It is ignored when no picker flow is pending.
        if (requestCode == 1204) {
            AudioPickerState pickerState = this.audioPickerState;
            Uri uri = (data != null) ? data.getData() : null;
            PendingResult pending = pickerState.pending;
            if (pending == null) return;
            // A successful pick (RESULT_OK) with a URI hands the import to a background thread
            // together with the pending flow.
            if (resultCode == Activity.RESULT_OK && uri != null) {
                new Thread(new ImportTask(uri, pickerState, pending, 5)).start();
                return;
            }
            // A cancel or an empty result clears the pending flow and completes it with null.
            pickerState.pending = null;
            if (pending != null) {
                pending.result.success(null);
            }
            return;
        }
        // Custom audio import. Every failure inside the try, including the duration check, comes
        // back as an "audio_import" error carrying the exception's localized message.
        if (requestCode == 104) {
            ResultCallback importResult = this.pendingImportResult;
            this.pendingImportResult = null;
            Uri uri = (data != null) ? data.getData() : null;
            if (resultCode == Activity.RESULT_OK && uri != null) {
                try {
                    // Only clips longer than zero and shorter than 30 seconds are accepted.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(this, uri);
                        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        Long parsedDuration = durationText != null ? StringsKt.toLongOrNull(durationText) : null;
                        long duration = parsedDuration != null ? parsedDuration : 0;
                        // Example: a reported duration of 12000 passes, while 30000 or a missing
                        // or unparseable value (treated as 0) is rejected with nova_invalid_audio.
                        if (duration <= 0 || duration >= 30000) {
                            throw new IllegalArgumentException(this.getString(R.string.nova_invalid_audio));
                        }
                    } finally {
                        retriever.release();
                    }
                    // The display name ("custom.audio" when the resolver has none) and the bytes.
                    Map audio = ImportTask.readAudio(this, uri);
                    if (importResult != null) {
                        // The callback receives a map with the display name and the raw bytes.
                        importResult.success(audio);
                    }
                } catch (Exception e) {
                    if (importResult != null) {
                        importResult.error("audio_import", e.getLocalizedMessage(), null);
                    }
                }
            } else if (importResult != null) {
                // A cancelled picker completes the callback with null rather than an error.
                importResult.success(null);
            }
        }
    }
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Screens narrower than 600dp at their smallest width are locked to portrait. For example,
        // 411 locks and 800 keeps the default orientation.
        if (this.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    public final void onDestroy() {
        // Every callback still waiting is completed before teardown, with null for pickers and
        // screenshots, false for the legacy detection answer and the refusal errors for open
        // permission prompts, so no caller is left waiting.
        AudioPickerState pickerState = this.audioPickerState;
        PendingResult pending = pickerState.pending;
        pickerState.pending = null;
        if (pending != null) {
            pending.result.success(null);
        }
        ResultCallback importResult = this.pendingImportResult;
        this.pendingImportResult = null;
        if (importResult != null) {
            importResult.success(null);
        }
        KeyValue photoRequest = this.pendingPhotoRequest;
        this.pendingPhotoRequest = null;
        if (photoRequest != null) {
            ((ResultCallback) photoRequest.value).error("photos_permission_denied", null, null);
        }
        ResultCallback pushResult = this.pendingPushResult;
        this.pendingPushResult = null;
        this.pendingPushArguments = null;
        if (pushResult != null) {
            pushResult.error("notification_permission_denied", this.getString(R.string.nova_notification_permission_denied), null);
        }
        this.disposables.dispose();
        NetworkStatusStreamHandler eventHandler = this.eventHandler;
        if (eventHandler != null) {
            // The event stream is cancelled before its handler is detached.
            eventHandler.onCancel(null);
            eventHandler.channel.setHandler(null);
        }
        BugReportScreenshotManager screenshotManager = this.screenshotHandler;
        if (screenshotManager != null) {
            ResultCallback screenshotFlow = screenshotManager.screenshotFlow;
            if (screenshotFlow != null) {
                screenshotFlow.success(null);
            }
            screenshotManager.screenshotFlow = null;
            // Capture is released, then the detector is stopped, unregistered and its executor
            // shut down, before the channel handler is removed.
            screenshotManager.release();
            CaptureHost detector = screenshotManager.screenshotDetector;
            detector.stop();
            detector.unregister();
            detector.executor.shutdownNow();

            ResultCallback legacyDetectionResult = screenshotManager.legacyDetectionResult;
            if (legacyDetectionResult != null) {
                legacyDetectionResult.success(false);
            }
            screenshotManager.legacyDetectionResult = null;
            screenshotManager.bugReportChannel.setMethodCallHandler(null);
        }
        // Another activity instance may already have replaced the static channel, and this check
        // avoids clearing that newer channel.
        if (deviceTokenChannel == this.channel) {
            deviceTokenChannel = null;
        }
        super.onDestroy();
    }
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced first because handleLaunchIntent reads everything through
        // getIntent().
        this.setIntent(intent);
        this.handleLaunchIntent();
    }
    @Override
    public final void onPause() {
        // Paired with onResume, which sets the same shared flag to true.
        NovaMessagingService.foreground = false;
        super.onPause();
    }
    @Override
    public final void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
        // Photo permission. A denial or an empty grant array (0 means granted) fails the stored
        // callback. A grant imports the stored bytes on a background thread.
        case 109: {
            KeyValue request = this.pendingPhotoRequest;
            this.pendingPhotoRequest = null;
            if (request != null) {
                ResultCallback result = (ResultCallback) request.value;
                Integer grant = (grantResults.length == 0) ? null : Integer.valueOf(grantResults[0]);
                if (grant == null || grant != PackageManager.PERMISSION_GRANTED) {
                    result.error("photos_permission_denied", null, null);
                    return;
                } else {
                    new Thread(new ImportTask((byte[]) request.key, this, result, 16)).start();
                    return;
                }
            }
            break;
        }
        // Both codes belong to the screenshot manager and are ignored if it was never created.
        case 107:
        case 108: {
            BugReportScreenshotManager screenshotManager = this.screenshotHandler;
            if (screenshotManager != null) {
                CaptureHost detector = screenshotManager.screenshotDetector;
                if (requestCode == 108) {
                    // For 108 the detector's current permission decides the outcome: when granted,
                    // legacy feedback is stored and capture starts. The enableLegacyDetection call
                    // receives the boolean either way.
                    boolean enabled = detector.hasPermission();
                    if (enabled) {
                        screenshotManager.preferences.edit().putBoolean("legacyScreenshotFeedback", true).apply();
                        screenshotManager.startCapture();
                    }
                    ResultCallback legacyDetectionResult = screenshotManager.legacyDetectionResult;
                    if (legacyDetectionResult != null) {
                        legacyDetectionResult.success(enabled);
                    }
                    screenshotManager.legacyDetectionResult = null;
                } else {
                    ResultCallback screenshotFlow = screenshotManager.screenshotFlow;
                    if (screenshotFlow != null) {
                        screenshotFlow.success(null);
                    }
                    screenshotManager.screenshotFlow = null;
                    // For 107 a deferred screenshot key is replayed through the detector only if
                    // it still matches the first value of latestScreenshot, using its stored
                    // number.
                    String key = screenshotManager.screenshotKey;
                    screenshotManager.screenshotKey = null;
                    if (key != null) {
                        KeyValue screenshot = screenshotManager.latestScreenshot;
                        if (Intrinsics.areEqual(screenshot != null ? (String) screenshot.key : null, key)) {
                            detector.handleScreenshot(((Number) screenshot.value).longValue(), key);
                        }
                    }
                }
            }
            break;
        }
        // Push notification permission. The pending state is cleared before registerPush is called
        // again, otherwise the push_registering check would reject the retry.
        case 103: {
            ResultCallback result = this.pendingPushResult;
            if (result != null) {
                Object pendingPushArguments = this.pendingPushArguments;
                this.pendingPushResult = null;
                this.pendingPushArguments = null;
                Integer grant = (grantResults.length == 0) ? null : Integer.valueOf(grantResults[0]);
                if (grant == null || grant != PackageManager.PERMISSION_GRANTED) {
                    result.error("notification_permission_denied", this.getString(R.string.nova_notification_permission_denied), null);
                    return;
                } else {
                    this.registerPush(pendingPushArguments, result);
                    return;
                }
            }
            break;
        }
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        NovaMessagingService.foreground = true;
    }
    @Override
    public final void onStart() {
        // Starts screenshot capture on every start. setUpChannels covers the case where the
        // manager is created after onStart has already run.
        super.onStart();
        BugReportScreenshotManager screenshotManager = this.screenshotHandler;
        if (screenshotManager != null) {
            screenshotManager.foreground = true;
            screenshotManager.startCapture();
        }
    }
    @Override
    public final void onStop() {
        // Releases capture on stop, in step with onStart.
        BugReportScreenshotManager screenshotManager = this.screenshotHandler;
        if (screenshotManager != null) {
            screenshotManager.foreground = false;
            screenshotManager.release();
        }
        super.onStop();
    }
}
