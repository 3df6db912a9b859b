package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.io.ByteStreamsKt;

/**
 * The screenshot detector. It reads MediaStore on its own background thread and hands results to
 * the main thread. Each start of the legacy observer raises sessionId, and every task carries the
 * sessionId it was made for, so stop() turns the tasks of older sessions into no-ops.
 */
public final class CaptureHost {
    public final Activity activity;
    /** Gets the images asked for by key (handleScreenshot) and the errors. */
    public final MediaCallback listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public int sessionId;
    public boolean observing;
    /** MediaStore ids already delivered; they are not delivered again. */
    public final Set<Long> seenIds = new HashSet<>();
    /** The observer's task, which queues a scan when MediaStore changes. */
    public MediaQueryTask query;
    public ContentObserverImpl observer;

    public CaptureHost(Activity activity, MediaCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The detector can read MediaStore and still has its executor. */
    public final boolean isReady() {
        return hasPermission() && !executor.isShutdown();
    }

    public final boolean hasPermission() {
        return activity.checkSelfPermission(permission()) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permission that reading other apps' images in MediaStore needs. */
    public static String permission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
    }

    /** Ends the current session: its queued tasks do nothing and the observer is removed. */
    public final void stop() {
        observing = false;
        sessionId++;
        unregister();
    }

    public final void unregister() {
        ContentObserverImpl observer = this.observer;
        if (observer != null) {
            activity.getContentResolver().unregisterContentObserver(observer);
        }
        this.observer = null;
        this.query = null;
    }

    public final void clear() {
        seenIds.clear();
    }

    /** The whole content of the image, or null when it can't be read. */
    public final byte[] readImageBytes(Uri uri) {
        try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
            return input == null ? null : ByteStreamsKt.readBytes(input);
        } catch (Exception e) {
            return null;
        }
    }

    /** Looks for the image taken at takenAt and delivers it to the listener under key. */
    public final void handleScreenshot(long takenAt, String key) {
        executor.execute(new RecentImageFetcher(sessionId, this, takenAt, key));
    }
}
