/*
 * Tests the bug-report channel on a started MainActivity. It covers turning screenshot capture on
 * and off, matching a reported key to the latest capture, reading image bytes from MediaStore
 * after a permission prompt, the MediaStore-observing detector on SDK 33, and handing over a
 * stored crash once. FakeMediaProvider stands behind the MediaStore authority, so addImage can
 * insert rows and register their bytes with the shadow resolver. capture fires the screen-capture
 * callback and returns the key that was sent. settle alternates the main looper and the detector's
 * executor, so work passed between them finishes before the test asserts. restoreSdk resets
 * SDK_INT after every test, because asAndroid13 changes a static field that would otherwise carry
 * into later tests.
 */
package unnamed;

import static com.welvemex.nova.ConsentedStart.messenger;
import static com.welvemex.nova.ConsentedStart.startWithConsent;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.welvemex.nova.MainActivity;
import com.welvemex.nova.NovaApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The screenshot bug report on "com.welvemex/bug-report" and the crash hand-over. */
@RunWith(RobolectricTestRunner.class)
public class BugReportScreenshotTest {
    static final String BUG_REPORT = "com.welvemex/bug-report";
    /**
     * The runtime permission for reading images, granted through the shadow application.
     */
    static final String READ_IMAGES = "android.permission.READ_MEDIA_IMAGES";

    /**
     * MediaStore for the test: rows in memory, newest _id first. Selections are not applied;
     * every row a test adds is new and taken just now, so the app's selections would keep it.
     */
    public static final class FakeMediaProvider extends ContentProvider {
        /**
         * Inserted values in insertion order. A row's _id is its 1-based position.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns only the requested columns, with null for any a row lacks. It walks rows
            // from last to first, so the newest insert comes first, and it ignores uri, selection,
            // arguments and sort.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) values[c] = rows.get(i).get(projection[c]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // _id becomes the new row count, so the first insert gets 1. The returned uri ends in
            // the same number, which keeps uri and _id in step.
            values.put("_id", (long) rows.size() + 1);
            rows.add(values);
            Uri item = ContentUris.withAppendedId(uri, rows.size());
            // Notifies content observers of the new item uri, so an observer registered on
            // MediaStore, such as the detector's, sees the insert.
            getContext().getContentResolver().notifyChange(item, null);
            return item;
        }

        /**
         * The remaining operations are unused here: getType answers null, and delete and update
         * change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static List<Object> sent(MainActivity activity, String method) {
        // Arguments of each message with the given method on the bug-report channel, in the order
        // they were sent.
        return messenger(activity).sent(BUG_REPORT).stream().filter(c -> c.method.equals(method))
                .map(c -> c.arguments).collect(Collectors.toList());
    }

    /** Runs the detector's hand-offs between the main thread and its executor to the end. */
    private static void settle(CaptureHost detector) throws Exception {
        // Each of the three rounds idles the main looper, then blocks until an empty task
        // submitted to the detector's executor has run. Repeating lets a chain of main-thread and
        // executor hand-offs advance one step per round.
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idle();
            detector.executor.submit(() -> { }).get();
        }
        // A last idle delivers whatever the final executor step posted back to the main thread.
        shadowOf(getMainLooper()).idle();
    }

    /** Adds an image of the screen's size, taken now, whose bytes the resolver can read. */
    private static void addImage(MainActivity activity, String name, String dir, byte[] bytes) {
        DisplayMetrics screen = new DisplayMetrics();
        // Width and height come from the real display metrics, so the row has exactly the screen's
        // size.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("relative_path", dir);
        // datetaken is the current time in milliseconds, so the row counts as taken just now.
        values.put("datetaken", System.currentTimeMillis());
        values.put("width", screen.widthPixels);
        values.put("height", screen.heightPixels);
        values.put("mime_type", "image/png");
        // With FakeMediaProvider registered, the insert lands in its rows. The shadow resolver is
        // then told which bytes to return when that uri is opened.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
    }

    private static String capture(MainActivity activity) {
        // Calls the capture callback directly, as the system would on a screenshot. The
        // registration exists only while capture is enabled and the activity is in the foreground.
        activity.screenshotHandler.screenCaptureRegistration.callback.onScreenCaptured();
        List<Object> taken = sent(activity, "screenshotTaken");
        // The key of the most recent screenshotTaken message.
        return (String) taken.get(taken.size() - 1);
    }

    private static void report(MainActivity activity, String key) {
        // The entries of the session map end up in the screenshot payload, as the thread value
        // checked below shows.
        messenger(activity).call(BUG_REPORT, "reportScreenshot", Map.of("key", key, "session", Map.of("thread", "t1")));
    }

    @Test
    public void captureWhileEnabledInForegroundIsReportedWithUtcTime() {
        MainActivity activity = startWithConsent().get();
        // No capture registration exists until setEnabled is called with true.
        assertNull(activity.screenshotHandler.screenCaptureRegistration);
        messenger(activity).call(BUG_REPORT, "setEnabled", true);
        String key = capture(activity);

        // A key that does not match the latest capture sends no screenshot message.
        report(activity, "another-key");
        assertTrue(sent(activity, "screenshot").isEmpty());
        report(activity, key);
        Map payload = (Map) sent(activity, "screenshot").get(0);
        assertEquals(key, payload.get("screenshotKey"));
        assertEquals("t1", payload.get("thread"));
        String capturedAt = (String) payload.get("capturedAt");
        // capturedAt is an ISO-8601 UTC instant with milliseconds, and it parses back to exactly
        // the time stored with the latest screenshot.
        assertTrue(capturedAt, capturedAt.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
        assertEquals(activity.screenshotHandler.latestScreenshot.value, Instant.parse(capturedAt).toEpochMilli());
    }

    @Test
    public void nothingIsReportedWhileDisabledOrInTheBackground() {
        ActivityController<MainActivity> controller = startWithConsent();
        MainActivity activity = controller.get();
        messenger(activity).call(BUG_REPORT, "setEnabled", true);
        String key = capture(activity);
        // Disabling drops the registration, so reporting the key captured earlier sends nothing.
        messenger(activity).call(BUG_REPORT, "setEnabled", false);
        assertNull(activity.screenshotHandler.screenCaptureRegistration);
        report(activity, key);

        messenger(activity).call(BUG_REPORT, "setEnabled", true);
        key = capture(activity);
        // Stopping the activity also drops the registration, and a key captured while enabled is
        // not reported from the background.
        controller.pause().stop();
        assertNull(activity.screenshotHandler.screenCaptureRegistration);
        report(activity, key);
        assertTrue(sent(activity, "screenshot").isEmpty());

        // Starting again restores the registration, because capture is still enabled.
        controller.start();
        assertNotNull(activity.screenshotHandler.screenCaptureRegistration);
    }

    @Test
    public void imageAskedForByKeyComesAfterThe107Prompt() throws Exception {
        // Routes MediaStore queries and inserts, from both the test and the app, to
        // FakeMediaProvider's in-memory rows.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        MainActivity activity = startWithConsent().get();
        messenger(activity).call(BUG_REPORT, "setEnabled", true);
        String key = capture(activity);
        byte[] bytes = {1, 2, 3};
        addImage(activity, "Screenshot_1.png", "Pictures/Screenshots/", bytes);

        // Without the images permission, requestScreenshot prompts with request code 107 and
        // leaves the reply open.
        BinaryMessenger.Reply reply = messenger(activity).call(BUG_REPORT, "requestScreenshot", key);
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(107, prompt.requestCode);
        assertFalse(reply.done);
        // The grant is made before the result callback, so a check inside
        // onRequestPermissionsResult sees it. 0 is PackageManager.PERMISSION_GRANTED. The reply
        // completes inside the callback, but the image is checked only after settle.
        shadowOf(activity.getApplication()).grantPermissions(READ_IMAGES);
        activity.onRequestPermissionsResult(107, prompt.requestedPermissions, new int[]{0});
        assertTrue(reply.done);
        settle(activity.screenshotHandler.screenshotDetector);

        // The image message carries the requested key and the bytes registered for the inserted
        // uri.
        Map image = (Map) sent(activity, "screenshotImage").get(0);
        assertEquals(key, image.get("key"));
        assertArrayEquals(bytes, (byte[]) image.get("bytes"));
    }

    @Test
    public void legacyDetectorDeliversOneScreenshotAndIgnoresOtherImages() throws Exception {
        asAndroid13();
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the legacyScreenshotFeedback flag are in place before the activity
        // starts.
        shadowOf(app).grantPermissions(READ_IMAGES);
        app.getSharedPreferences("nova-bug-report", 0).edit().putBoolean("legacyScreenshotFeedback", true).commit();
        MainActivity activity = startWithConsent().get();
        CaptureHost detector = activity.screenshotHandler.screenshotDetector;
        messenger(activity).call(BUG_REPORT, "setEnabled", true);
        // The observer is checked only after settle, once the hand-offs started by enabling have
        // run.
        settle(detector);
        assertNotNull(detector.observer);

        byte[] bytes = {7, 8};
        // The screenshot gives one screenshotTaken message and one screenshotImage message with
        // its bytes. The camera image in DCIM/Camera, inserted after it, adds neither.
        addImage(activity, "Screenshot_2.png", "Pictures/Screenshots/", bytes);
        settle(detector);
        addImage(activity, "IMG_3.png", "DCIM/Camera/", new byte[]{9});
        settle(detector);

        List<Object> taken = sent(activity, "screenshotTaken");
        List<Object> images = sent(activity, "screenshotImage");
        assertEquals(1, taken.size());
        assertEquals(1, images.size());
        assertEquals(taken.get(0), ((Map) images.get(0)).get("key"));
        assertArrayEquals(bytes, (byte[]) ((Map) images.get(0)).get("bytes"));
        // The detected key also becomes the latest screenshot, so it can be reported like a
        // captured one.
        assertEquals(taken.get(0), activity.screenshotHandler.latestScreenshot.key);
    }

    @Test
    public void grantingThe108PromptTurnsLegacyDetectionOn() {
        asAndroid13();
        MainActivity activity = startWithConsent().get();
        // Without the permission, enableLegacyDetection prompts with request code 108 and leaves
        // the reply open.
        BinaryMessenger.Reply reply = messenger(activity).call(BUG_REPORT, "enableLegacyDetection", null);
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(108, prompt.requestCode);
        assertFalse(reply.done);

        shadowOf(activity.getApplication()).grantPermissions(READ_IMAGES);
        // Granting answers true and stores the legacyScreenshotFeedback flag in the handler's
        // preferences.
        activity.onRequestPermissionsResult(108, prompt.requestedPermissions, new int[]{0});
        assertEquals(true, reply.result);
        assertTrue(activity.screenshotHandler.preferences.getBoolean("legacyScreenshotFeedback", false));
    }

    /** The legacy detector serves Android 13 only; the tests run on SDK 35's classes. */
    private static void asAndroid13() {
        // SDK_INT is a static final field, so it is set through reflection and has to be put back
        // after the test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
    }

    @After
    public void restoreSdk() {
        // Runs after every test, including those that never changed SDK_INT.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void storedCrashIsHandedOverOnce() {
        MainActivity activity = startWithConsent().get();
        // Calls uncaughtException directly on a new handler, which stores a crash record while the
        // test thread keeps running.
        new NovaCrashHandler((NovaApplication) activity.getApplication(), null)
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // takePendingCrash returns the stored text, which names the exception type, and the next
        // call returns null.
        String crash = (String) messenger(activity).call(BUG_REPORT, "takePendingCrash", null).result;
        assertTrue(crash, crash.contains("IllegalStateException"));
        assertNull(messenger(activity).call(BUG_REPORT, "takePendingCrash", null).result);
        // Legacy detection is for Android 13 only; unknown methods are not implemented.
        assertEquals(false, messenger(activity).call(BUG_REPORT, "enableLegacyDetection", null).result);
        assertFalse(messenger(activity).call(BUG_REPORT, "forget", null).implemented);
    }
}
