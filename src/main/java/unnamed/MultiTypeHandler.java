/*
 * Dispatches each channel call by kind to a static handler that casts target to its owner and
 * answers the ResultCallback. Most methods answer at once. pickAudio, importSound and the
 * permission-gated branches instead keep the result on the activity or the manager, to be answered
 * later from an activity result or a permission callback. Any other kind, or any method name not
 * listed, answers notImplemented.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.welvemex.nova.MainActivity;
import com.welvemex.nova.NovaMessagingService;
import com.welvemex.nova.VoiceCallService;

/**
 * One handler type for two method channels: kind 14 serves "com.welvemex/device-token" for a
 * MainActivity, kind 24 serves "com.welvemex/bug-report" for a BugReportScreenshotManager.
 */
public final class MultiTypeHandler implements MethodHandler {
    public final int kind;
    public final Object target;

    public MultiTypeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onMethodCall(MethodInvocation call, ResultCallback result) {
        // The cast in each branch expects the target type that matches kind; any other pairing
        // fails with a ClassCastException before the call is answered.
        switch (kind) {
            case 14:
                onDeviceTokenCall((MainActivity) target, call, result);
                return;
            case 24:
                onBugReportCall((BugReportScreenshotManager) target, call, result);
                return;
            default:
                result.notImplemented();
        }
    }

    public static void onDeviceTokenCall(MainActivity activity, MethodInvocation call, ResultCallback result) {
        // These are the same "nova" preferences that AppInitializer and CallNotificationHelper
        // read.
        SharedPreferences prefs = activity.getSharedPreferences("nova", Context.MODE_PRIVATE);
        Object arguments = call.arguments;
        switch (call.method) {
            case "ready":
                // The engine side can take calls now: launch and new intents are delivered.
                activity.launched = true;
                activity.handleLaunchIntent();
                result.success(null);
                return;
            // The result is handed over unanswered; registerPush in the activity answers it.
            case "registerPush":
                activity.registerPush(arguments, result);
                return;
            // pushAccount is the account that CallNotificationHelper.show parses pushes against
            // and that incoming call buttons are matched with.
            case "setPushAccount":
                putOrRemove(prefs, "pushAccount", arguments);
                result.success(null);
                return;
            case "setSound":
                putOrRemove(prefs, "sound", arguments);
                result.success(null);
                return;
            case "setActiveThread":
                // A non-String argument such as null clears the active thread.
                NovaMessagingService.activeThreadId = arguments instanceof String ? (String) arguments : null;
                result.success(null);
                return;
            case "takePendingToken": {
                // Answered once: the stored token is removed as it is handed over.
                String token = prefs.getString("pendingToken", null);
                prefs.edit().remove("pendingToken").apply();
                result.success(token);
                return;
            }
            // From API 26 on, a background-started service must use startForegroundService, and
            // the service then has to call startForeground (see ForegroundServiceHelper).
            case "startVoiceCall": {
                Intent intent = new Intent(activity, VoiceCallService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) activity.startForegroundService(intent);
                else activity.startService(intent);
                result.success(null);
                return;
            }
            case "stopVoiceCall":
                activity.stopService(new Intent(activity, VoiceCallService.class));
                result.success(null);
                return;
            // The PendingResult is answered by ImportTask kind 5 after the 1204 result arrives. A
            // second pickAudio replaces it, so the earlier flow no longer matches state.pending
            // and is never answered there.
            case "pickAudio":
                activity.audioPickerState.pending = new PendingResult(result);
                activity.startActivityForResult(audioIntent(), 1204);
                return;
            case "importSound":
                // Kept until MainActivity's request 104 branch reads the clip and answers it.
                activity.pendingImportResult = result;
                activity.startActivityForResult(audioIntent(), 104);
                return;
            case "savePhoto": {
                byte[] bytes = (byte[]) arguments;
                // Below API 29 writing to shared storage needs the storage permission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // Bytes and result wait together as one pair until the answer to prompt 109.
                    activity.pendingPhotoRequest = new KeyValue(bytes, result);
                    activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 109);
                    return;
                }
                // The save runs on a new thread because ImportTask kind 16 does storage I/O, and
                // it posts its answer back to the main looper.
                new Thread(new ImportTask(bytes, activity, result, 16)).start();
                return;
            }
            default:
                result.notImplemented();
        }
    }

    /**
     * Accepts any audio type, and CATEGORY_OPENABLE limits the picker to items whose streams
     * readAudio can open.
     */
    public static Intent audioIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    /**
     * For example, "chime" is stored under key, while null or a non-String value removes the key.
     */
    public static void putOrRemove(SharedPreferences prefs, String key, Object value) {
        if (value instanceof String) prefs.edit().putString(key, (String) value).apply();
        else prefs.edit().remove(key).apply();
    }

    public static void onBugReportCall(BugReportScreenshotManager manager, MethodInvocation call, ResultCallback result) {
        Object arguments = call.arguments;
        // One detector serves every case below, for both the permission checks and the image
        // fetch.
        CaptureHost detector = manager.screenshotDetector;
        switch (call.method) {
            case "setEnabled":
                // Screenshot feedback on or off; capture runs only while on and in the foreground.
                manager.enabled = Boolean.TRUE.equals(arguments);
                if (manager.enabled) manager.startCapture();
                else manager.release();
                result.success(null);
                return;
            case "enableLegacyDetection":
                // The MediaStore detector serves Android 13 only; it needs the images permission
                // (prompt 108, answered in MainActivity.onRequestPermissionsResult).
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.TIRAMISU) {
                    result.success(false);
                    return;
                }
                if (!detector.hasPermission()) {
                    manager.legacyDetectionResult = result;
                    manager.activity.requestPermissions(new String[]{CaptureHost.permission()}, 108);
                    return;
                }
                // Stored so the legacy detection choice lasts across launches.
                manager.preferences.edit().putBoolean("legacyScreenshotFeedback", true).apply();
                manager.startCapture();
                result.success(true);
                return;
            case "requestScreenshot": {
                // The image of the latest screenshot comes later as "screenshotImage"; without the
                // images permission it is asked for first (prompt 107).
                String key = (String) arguments;
                if (!detector.hasPermission()) {
                    manager.screenshotFlow = result;
                    manager.screenshotKey = key;
                    manager.activity.requestPermissions(new String[]{CaptureHost.permission()}, 107);
                    return;
                }
                // latestScreenshot pairs a key with its taken-at time. If key is null or differs,
                // nothing is fetched, yet the call still answers success(null).
                KeyValue screenshot = manager.latestScreenshot;
                if (screenshot != null && key != null && key.equals(screenshot.key)) {
                    detector.handleScreenshot(((Number) screenshot.value).longValue(), key);
                }
                result.success(null);
                return;
            }
            case "reportScreenshot": {
                // The argument must be a map with a String "key" and a map "session"; a missing
                // entry reaches reportScreenshot as null.
                java.util.Map args = (java.util.Map) arguments;
                manager.reportScreenshot((String) args.get("key"), (java.util.Map) args.get("session"));
                result.success(null);
                return;
            }
            case "takePendingCrash": {
                // Answered once: the crash summary NovaCrashHandler stored is removed as it is handed over.
                String crash = manager.preferences.getString("pendingNativeCrash", null);
                manager.preferences.edit().remove("pendingNativeCrash").apply();
                result.success(crash);
                return;
            }
            default:
                result.notImplemented();
        }
    }
}
