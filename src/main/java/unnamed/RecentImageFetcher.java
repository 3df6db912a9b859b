/*
 * Runs one of two MediaStore image lookups, chosen by mode, and hands results back to the
 * CaptureHost by posting tasks on its handler. Mode 0 finds the highest _id among external images
 * and posts a MediaQueryTask, or a PostedErrorTask if the work throws. Mode 1 searches for images
 * whose datetaken falls near takenAtMillis, drops ids already in host.seenIds and rows ImageFilter
 * rejects against the real screen size, and posts an ImageDeliveryTask only when exactly one row
 * survives and its bytes can be read.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class RecentImageFetcher implements Runnable {
    public final CaptureHost host;
    public final long takenAtMillis;
    public final int token;
    /**
     * Holds a MediaCallback in mode 0 and a String key in mode 1, and run casts it by mode.
     */
    public final Object payload;

    public RecentImageFetcher(CaptureHost host, int token, long takenAtMillis, MediaCallback callback) {
        mode = 0;
        this.host = host;
        this.token = token;
        this.takenAtMillis = takenAtMillis;
        this.payload = callback;
    }

    /**
     * Set only by the constructor: 0 for the MediaCallback form and 1 for the String key form.
     */
    public final int mode;

    public RecentImageFetcher(int token, CaptureHost host, long takenAtMillis, String key) {
        mode = 1;
        this.token = token;
        this.host = host;
        this.takenAtMillis = takenAtMillis;
        this.payload = key;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final CaptureHost host = this.host;
                final int token = this.token;
                long takenAtMillis = this.takenAtMillis;
                MediaCallback callback = (MediaCallback) this.payload;
                
                try {
                    long mediaId = 0L;
                    Uri uri = Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver cr = host.activity.getContentResolver();
                    String[] projection = {"_id"};
                    // Sorting by _id descending puts the highest id first, and a null or empty
                    // cursor leaves mediaId at 0.
                    Cursor cursor = cr.query(uri, projection, null, null, "_id DESC");
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            mediaId = cursor.getLong(0);
                        }
                    } catch (Throwable t) {
                        // closeFinally closes the cursor but keeps t as the thrown error,
                        // attaching any close failure as suppressed.
                        CloseableKt.closeFinally(cursor, t);
                        throw t;
                    }
                    // On the normal path the cursor is closed before the result is posted.
                    if (cursor != null) {
                        cursor.close();
                    }
                    Runnable callbackTask = new MediaQueryTask(token, host, mediaId, takenAtMillis, callback, 0);
                    host.handler.post(callbackTask);
                } catch (Exception e) {
                    // An Exception from the query or cursor becomes a posted error task instead of
                    // escaping run.
                    host.handler.post(new PostedErrorTask(token, host, 3));
                }
                break;
            }
            
            case 1: {
                int token = this.token;
                CaptureHost host = this.host;
                long takenAtMillis = this.takenAtMillis;
                String key = (String) this.payload;
                
                // If the token no longer equals host.sessionId, the task stops without querying or
                // posting anything.
                if (token != host.sessionId) {
                    break;
                }
                
                try {
                    final String[] projection = {"_id", "_display_name", "relative_path", "datetaken", "width", "height", "mime_type"};
                    final List<Map<String, Object>> matches = new ArrayList();
                    DisplayMetrics metrics = new DisplayMetrics();
                    Display defaultDisplay = host.activity.getWindowManager().getDefaultDisplay();
                    // getRealMetrics reports the full display size, including system bars, which
                    // ImageFilter compares with each image's width and height.
                    defaultDisplay.getRealMetrics(metrics);
                    
                    try {
                        ContentResolver cr = host.activity.getContentResolver();
                        Uri uri = Images.Media.EXTERNAL_CONTENT_URI;
                        String selection = "datetaken >= ? AND datetaken <= ?";
                        // The window runs from 700 ms before to 3000 ms after takenAtMillis,
                        // inclusive; for example, takenAtMillis 10000 queries datetaken from 9300
                        // to 13000.
                        Long after = takenAtMillis - 700L;
                        String afterStr = String.valueOf(after);
                        Long before = takenAtMillis + 3000L;
                        String[] selectionArgs = {afterStr, String.valueOf(before)};
                        String sortOrder = "datetaken DESC";
                        
                        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
                        try {
                            // Three rows are enough to tell a single match from several, because
                            // only a size of 1 is delivered below; newest rows are checked first
                            // because of the sort order.
                            while (cursor != null && cursor.moveToNext() && matches.size() < 3) {
                                String displayName = cursor.getString(1);
                                if (displayName == null) {
                                    displayName = "";
                                }
                                String relPath = cursor.getString(2);
                                if (relPath == null) {
                                    relPath = "";
                                }
                                // This combined string is what ImageFilter receives as its path
                                // argument.
                                String fullPath = displayName + "/" + relPath;
                                int width = cursor.getInt(4);
                                int height = cursor.getInt(5);
                                long id = cursor.getLong(0);
                                
                                // Ids already in seenIds are skipped before filtering, so they
                                // never count toward the three.
                                if (host.seenIds.contains(id)) {
                                    continue;
                                }
                                if (!ImageFilter.matches(width, height, metrics.widthPixels, metrics.heightPixels, fullPath)) {
                                    continue;
                                }
                                
                                KeyValue rowPair = new KeyValue("row", id);
                                KeyValue widthPair = new KeyValue("width", width);
                                KeyValue heightPair = new KeyValue("height", height);
                                
                                String mimeRaw = cursor.getString(6);
                                String mimeVal = "";
                                if (mimeRaw != null) {
                                    mimeVal = mimeRaw;
                                }
                                KeyValue mimePair = new KeyValue("mime", mimeVal);
                                
                                // Each match carries row, width, height and mime, and row is read
                                // back below as the MediaStore id.
                                Map<String, Object> match = MapUtils.mapOf(rowPair, widthPair, heightPair, mimePair);
                                matches.add(match);
                            }
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(cursor, t);
                            throw t;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        
                        // Only an unambiguous single match is delivered
                        if (matches.size() == 1) {
                            Map<String, Object> match = CollectionsKt.first(matches);
                            long mediaId = (Long) match.get("row");
                            
                            // The content URI is rebuilt from the id and read through
                            // host.readImageBytes, and a null result means nothing is posted.
                            Uri mediaUri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, mediaId);
                            byte[] imageData = host.readImageBytes(mediaUri);
                            if (imageData != null) {
                                Runnable deliveryTask = new ImageDeliveryTask(token, host, mediaId, key, imageData, match, 1);
                                host.handler.post(deliveryTask);
                            }
                        }
                    } catch (Exception e) {
                        // Query or delivery failed; nothing is posted
                    }
                } catch (Exception e) {
                    // Display metrics unavailable; nothing is posted
                }
                break;
            }
        }
    }
}
