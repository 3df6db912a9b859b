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

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class RecentImageFetcher implements Runnable {
    public final CaptureHost host;
    public final long takenAtMillis;
    public final int token;
    public final Object payload;

    public RecentImageFetcher(CaptureHost host, int token, long takenAtMillis, MediaCallback payload) {
        mode = 0;
        this.host = host;
        this.token = token;
        this.takenAtMillis = takenAtMillis;
        this.payload = payload;
    }

    public final int mode;

    public RecentImageFetcher(int token, CaptureHost host, long takenAtMillis, String payload) {
        mode = 1;
        this.token = token;
        this.host = host;
        this.takenAtMillis = takenAtMillis;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final CaptureHost host = this.host;
                final int token = this.token;
                long takenAtMillis = this.takenAtMillis;
                MediaCallback payload = (MediaCallback) this.payload;
                
                try {
                    long mediaId = 0L;
                    Uri uri = Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver cr = host.activity.getContentResolver();
                    String[] projection = {"_id"};
                    Cursor cursor = cr.query(uri, projection, null, null, "_id DESC");
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            mediaId = cursor.getLong(0);
                        }
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(cursor, t);
                        throw t;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    final long finalMediaId = mediaId;
                    Runnable callbackTask = new MediaQueryTask(token, host, finalMediaId, takenAtMillis, payload, 0);
                    host.handler.post(callbackTask);
                } catch (Exception e1) {
                    host.handler.post(new PostedErrorTask(token, host, 3));
                }
                break;
            }
            
            case 1: {
                int token = this.token;
                CaptureHost host = this.host;
                long takenAtMillis = this.takenAtMillis;
                String payload = (String) this.payload;
                
                if (token != host.sessionId) {
                    break;
                }
                
                try {
                    final String[] projection = {"_id", "_display_name", "relative_path", "datetaken", "width", "height", "mime_type"};
                    final List<Map<String, Object>> matches = new ArrayList();
                    DisplayMetrics display = new DisplayMetrics();
                    Display defaultDisplay = host.activity.getWindowManager().getDefaultDisplay();
                    defaultDisplay.getRealMetrics(display);
                    
                    try {
                        ContentResolver cr = host.activity.getContentResolver();
                        Uri uri = Images.Media.EXTERNAL_CONTENT_URI;
                        String SELECTION = "datetaken >= ? AND datetaken <= ?";
                        Long after = takenAtMillis - 700L;
                        String afterStr = String.valueOf(after);
                        Long before = takenAtMillis + 3000L;
                        String[] selectionArgs = {afterStr, String.valueOf(before)};
                        String beforeStr = "datetaken DESC";
                        
                        Cursor cursor = cr.query(uri, projection, SELECTION, selectionArgs, beforeStr);
                        try {
                            while (cursor != null && cursor.moveToNext() && matches.size() < 3) {
                                String rawPath = cursor.getString(1);
                                if (rawPath == null) {
                                    rawPath = "";
                                }
                                String relPath = cursor.getString(2);
                                if (relPath == null) {
                                    relPath = "";
                                }
                                String fullPath = rawPath + "/" + relPath;
                                int width = cursor.getInt(4);
                                int height = cursor.getInt(5);
                                long id = cursor.getLong(0);
                                
                                if (host.seenIds.contains(id)) {
                                    continue;
                                }
                                if (!ImageFilter.matches(width, height, display.widthPixels, display.heightPixels, fullPath)) {
                                    continue;
                                }
                                
                                Long rowVal = id;
                                KeyValue rowPair = new KeyValue("row", rowVal);
                                Integer widthVal = width;
                                KeyValue widthPair = new KeyValue("width", widthVal);
                                Integer heightVal = height;
                                KeyValue heightPair = new KeyValue("height", heightVal);
                                
                                String mimeRaw = cursor.getString(6);
                                String mimeVal = "";
                                if (mimeRaw != null) {
                                    mimeVal = mimeRaw;
                                }
                                KeyValue mimePair = new KeyValue("mime", mimeVal);
                                
                                Map<String, Object> match = MapUtils.mapOf(rowPair, widthPair, heightPair, mimePair);
                                matches.add(match);
                            }
                            Unit unit = Unit.INSTANCE;
                        } catch (Throwable t2) {
                            CloseableKt.closeFinally(cursor, t2);
                            throw t2;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        
                        // Only an unambiguous single match is delivered
                        if (matches.size() == 1) {
                            Map<String, Object> match = (Map<String, Object>) CollectionsKt.first(matches);
                            Object rowObj = match.get("row");
                            long mediaId = (Long) rowObj;
                            
                            Uri mediaUri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, mediaId);
                            byte[] imageData = host.readImageBytes(mediaUri);
                            if (imageData != null) {
                                Runnable deliveryTask = new ImageDeliveryTask(token, host, mediaId, payload, imageData, match, 1);
                                host.handler.post(deliveryTask);
                            }
                        }
                    } catch (Exception t3) {
                        // Query or delivery failed; nothing is posted
                    }
                } catch (Exception e3) {
                    // Display metrics unavailable; nothing is posted
                }
                break;
            }
        }
    }
}
