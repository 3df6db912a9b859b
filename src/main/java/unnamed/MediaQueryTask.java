/*
 * Watches the external image collection for a newly added picture and delivers exactly one
 * qualifying image to a callback. A mode-0 task runs once. It registers a content observer on the
 * host, stores a mode-1 task there for the observer, and queues a first scan. Running the mode-1
 * task only queues another scan. A scan queries MediaStore, filters the candidates, reads the
 * image bytes and posts an ImageDeliveryTask to the host handler. All modes share the host's
 * mutable fields, and every mode does nothing once host.sessionId differs from the task's
 * generation.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class MediaQueryTask implements Runnable {

    public final int mode;
    /**
     * Changing host.sessionId turns every queued or observer-held task from an older
     * generation into a no-op.
     */
    public final int generation;
    public final CaptureHost host;
    /**
     * Only rows whose _id is greater than this are considered.
     */
    public final long sinceId;
    /**
     * Start time in milliseconds. It bounds date_added, which is in seconds, and the lower end of
     * the datetaken window.
     */
    public final long sinceMillis;
    public final MediaCallback callback;

    public MediaQueryTask(int generation, CaptureHost host, long sinceId, long sinceMillis, MediaCallback callback, int mode) {
        this.mode = mode;
        this.generation = generation;
        this.host = host;
        this.sinceId = sinceId;
        this.sinceMillis = sinceMillis;
        this.callback = callback;
    }

    // Mode 0 registers a MediaStore observer, mode 1 runs when it fires, mode 2 scans for new images.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            {
                int generation = this.generation;
                CaptureHost host = this.host;
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                long sinceId = this.sinceId;
                long sinceMillis = this.sinceMillis;
                MediaCallback callback = this.callback;
                if (generation == host.sessionId) {
                    // The mode-1 task is kept on the host and given to the observer along with the
                    // host handler.
                    MediaQueryTask queryTask = new MediaQueryTask(generation, host, sinceId, sinceMillis, callback, 1);
                    host.query = queryTask;
                    ContentObserverImpl observer = new ContentObserverImpl(generation, host, queryTask, host.handler);
                    host.observer = observer;
                    ContentResolver resolver = host.activity.getContentResolver();
                    // notifyForDescendants is true, so changes to individual image URIs under the
                    // collection also notify.
                    resolver.registerContentObserver(uri, true, observer);
                    // The first scan is queued right away, without waiting for a change
                    // notification.
                    host.executor.execute(new MediaQueryTask(generation, host, sinceId, sinceMillis, callback, 2));
                }
                break;
            }
            case 1:
            {
                int generation = this.generation;
                CaptureHost host = this.host;
                long sinceId = this.sinceId;
                long sinceMillis = this.sinceMillis;
                MediaCallback callback = this.callback;
                if (generation == host.sessionId) {
                    // Only queues a fresh scan on the host executor; the query never runs in the
                    // observer path itself.
                    host.executor.execute(new MediaQueryTask(generation, host, sinceId, sinceMillis, callback, 2));
                }
                break;
            }
            default:
            {
                int generation = this.generation;
                CaptureHost host = this.host;
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                long sinceId = this.sinceId;
                long sinceMillis = this.sinceMillis;
                MediaCallback callback = this.callback;
                if (generation == host.sessionId) {
                    try {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        // Real metrics give the full display size, including system decorations,
                        // which ImageFilter.matches receives as the screen size.
                        host.activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                        String[] projection = {"_id", "_display_name", "relative_path", "datetaken", "width", "height", "mime_type"};
                        ArrayList matches = new ArrayList();
                        // Example with sinceMillis 1,000,000 and now 1,005,000: date_added must be
                        // at least 1000 seconds. datetaken must lie between max(999,000, 995,000)
                        // = 999,000 and 1,008,000. Pending and trashed rows are excluded, and the
                        // newest ids come first.
                        Cursor cursor = host.activity.getContentResolver().query(uri, projection, "_id > ? AND date_added >= ? AND datetaken >= ? AND datetaken <= ? AND is_pending = 0 AND is_trashed = 0", new String[]{String.valueOf(sinceId), String.valueOf(sinceMillis / 1000), String.valueOf(Math.max(sinceMillis - 1000, System.currentTimeMillis() - 10000)), String.valueOf(System.currentTimeMillis() + 3000)}, "_id DESC");
                        if (cursor != null) {
                            try {
                                int scanned = 0;
                                // Stops after 32 rows or 2 matches. Two matches are enough to know
                                // the result is ambiguous, because delivery happens only for
                                // exactly one.
                                while (cursor.moveToNext() && scanned < 32 && matches.size() < 2) {
                                    int next = scanned + 1;
                                    long rowId = cursor.getLong(0);
                                    // Ids already in host.seenIds are skipped but still count
                                    // toward the 32-row limit.
                                    if (!host.seenIds.contains(Long.valueOf(rowId))) {
                                        String displayName = cursor.getString(1);
                                        if (displayName == null) {
                                            displayName = "";
                                        }
                                        String relativePath = cursor.getString(2);
                                        if (relativePath == null) {
                                            relativePath = "";
                                        }
                                        // Null columns become empty strings, so the name a.png
                                        // with a null relative path gives "a.png/".
                                        String path = displayName + "/" + relativePath;
                                        if (ImageFilter.matches(cursor.getInt(4), cursor.getInt(5), displayMetrics.widthPixels, displayMetrics.heightPixels, path)) {
                                            KeyValue rowPair = new KeyValue("row", Long.valueOf(rowId));
                                            KeyValue capturedPair = new KeyValue("captured", Long.valueOf(cursor.getLong(3)));
                                            KeyValue widthPair = new KeyValue("width", Integer.valueOf(cursor.getInt(4)));
                                            KeyValue heightPair = new KeyValue("height", Integer.valueOf(cursor.getInt(5)));
                                            String mime = cursor.getString(6);
                                            if (mime == null) {
                                                mime = "";
                                            }
                                            // Each match becomes a map with the keys row,
                                            // captured, width, height and mime.
                                            Map match = MapUtils.mapOf(rowPair, capturedPair, widthPair,  heightPair, new KeyValue("mime", mime));
                                            matches.add(match);
                                        }
                                    }
                                    scanned = next;
                                }
                            } catch (Throwable error) {
                                // If reading rows fails, CloseableKt.closeFinally gets the
                                // cursor and the error. An Exception rethrown here ends the scan
                                // with nothing delivered, but an Error propagates out of run.
                                try {
                                    throw error;
                                } catch (Throwable rethrown) {
                                    try {
                                        CloseableKt.closeFinally(cursor, error);
                                        throw rethrown;
                                    } catch (Exception ignored) {
                                        return;
                                    }
                                }
                            }
                            // Closes the cursor when the loop ends normally.
                            cursor.close();
                        }
                        // Zero matches and two matches both return, so only a single unambiguous
                        // new image is delivered.
                        if (matches.size() != 1) {
                            return;
                        }
                        Map match = (Map) CollectionsKt.first(matches);
                        Object row = match.get("row");
                        row.getClass();
                        long mediaId = ((Long) row).longValue();
                        Uri imageUri = ContentUris.withAppendedId(uri, mediaId);
                        imageUri.getClass();
                        // A null result means the bytes could not be read, so nothing is posted.
                        byte[] data = host.readImageBytes(imageUri);
                        if (data == null) {
                            return;
                        }
                        // Delivery runs on the host handler and carries the row id, the metadata
                        // map, the bytes and this generation.
                        host.handler.post(new ImageDeliveryTask(generation, host, mediaId, callback, match, data, 2));
                        return;
                    } catch (Exception ignored) {
                        // Any Exception from the metrics, the query, the read or the post is
                        // swallowed, so a failed scan simply delivers nothing.
                        return;
                    }
                }
                // A stale generation gets no work.
                return;
            }
        }
    }
}
