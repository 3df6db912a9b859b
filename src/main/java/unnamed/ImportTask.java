/*
 * Runs one of two background jobs chosen by kind. The audio branch reads the picked clip through
 * readAudio, then posts to the main thread, where the outcome answers the waiting PendingResult
 * only if the AudioPickerState still holds it. The photo branch checks that the bytes decode as an
 * image and inserts a MediaStore row, hidden as pending from API 29 on. It then writes the bytes
 * and publishes the row; on any failure it deletes the inserted row and reports
 * photos_save_failed. Each branch answers through a main-thread Handler.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

/**
 * Background work of the device-token channel, run on a thread of its own. kind selects the branch,
 * and each branch casts the three arguments to its own types: kind 5 imports the clip picked with
 * request code 1204 (Uri, AudioPickerState, PendingResult), kind 16 saves photo bytes into
 * MediaStore (byte[], Context, ResultCallback). Both answer on the main thread.
 */
public final class ImportTask implements Runnable {
    /**
     * What first, second and third hold depends on kind; a kind that does not match the arguments
     * fails with ClassCastException inside run.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ImportTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A kind other than 5 or 16 does nothing and answers no one.
        switch (kind) {
        case 5: {
            Uri uri = (Uri) first;
            AudioPickerState state = (AudioPickerState) second;
            PendingResult flow = (PendingResult) third;
            Map audio = null;
            Exception failure = null;
            try {
                audio = readAudio(state.activity, uri);
            } catch (Exception e) {
                failure = e;
            }
            // The lambda can capture only effectively final locals, so the outcome is copied into
            // answer and error, which are assigned once.
            Map answer = audio;
            Exception error = failure;
            new Handler(Looper.getMainLooper()).post(() -> {
                // The flow stays pending during the import, so onDestroy can still answer it; it is
                // answered here only while it is still the pending one, and so only once.
                if (state.pending != flow) return;
                state.pending = null;
                ResultCallback result = flow.result;
                if (error != null) {
                    // The message is null when the exception carries none.
                    result.error("audio_import", error.getLocalizedMessage(), null);
                } else {
                    result.success(answer);
                }
            });
            return;
        }
        case 16: {
            byte[] imageBytes = (byte[]) first;
            Context context = (Context) second;
            ResultCallback result = (ResultCallback) third;
            Uri uri = null;

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the header is decoded, so no bitmap is allocated. Bytes that are not a
                // decodable image leave outWidth at -1 and fail the check below; a text file, for
                // example, is rejected before anything is inserted.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                if (options.outWidth <= 0 || options.outHeight <= 0 || options.outMimeType == null || !StringsKt.startsWith(options.outMimeType, "image/", false)) {
                    throw new IllegalStateException("Check failed.");
                }

                String mimeType = options.outMimeType;
                String extension;
                // HEIF is saved with the heic extension. Any other image type, such as image/bmp,
                // gets jpg as its extension but keeps its real mime_type.
                switch (mimeType) {
                case "image/heic":
                    extension = "heic";
                    break;
                case "image/heif":
                    extension = "heic";
                    break;
                case "image/webp":
                    extension = "webp";
                    break;
                case "image/gif":
                    extension = "gif";
                    break;
                case "image/png":
                    extension = "png";
                    break;
                default:
                    extension = "jpg";
                }

                ContentValues values = new ContentValues();
                // The random UUID keeps repeated saves from colliding on one display name.
                values.put("_display_name", "ORBIT-" + UUID.randomUUID() + '.' + extension);
                values.put("mime_type", options.outMimeType);
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 29, relative_path picks the folder, and is_pending=1 hides the row from
                // other apps until the bytes are written.
                if (sdkInt >= Build.VERSION_CODES.Q) {
                    values.put("relative_path", "Pictures/ORBIT APP");
                    values.put("is_pending", Integer.valueOf(1));
                }

                ContentResolver resolver = context.getContentResolver();
                Uri inserted = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (inserted == null) {
                    throw new IllegalStateException("Required value was null.");
                }

                // The uri is kept before writing, so that the failure path below can delete the
                // row.
                uri = inserted;
                OutputStream stream = resolver.openOutputStream(uri);
                if (stream == null) {
                    throw new IllegalStateException("Required value was null.");
                }

                try {
                    stream.write(imageBytes);
                } catch (Throwable t) {
                    // closeFinally closes the stream, attaching any close failure to t; the
                    // rethrow then lands in the outer catch.
                    CloseableKt.closeFinally(stream, t);
                    throw t;
                }

                stream.close();
                if (sdkInt >= Build.VERSION_CODES.Q) {
                    ContentValues published = new ContentValues();
                    published.put("is_pending", Integer.valueOf(0));
                    // The update must change exactly one row; any other count counts as failure,
                    // and the row is removed.
                    if (resolver.update(uri, published, null, null) != 1) {
                        throw new IllegalStateException("Check failed.");
                    }
                }

                new Handler(Looper.getMainLooper()).post(() -> result.success(true));
                // Returning here skips the cleanup, which runs only after an exception.
                return;
            } catch (Exception e) {
                // Falls through to remove the partial entry and report failure.
            }

            // The uri is null when insert failed, so there is no row to delete.
            if (uri != null) {
                try {
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception e) {
                    // Cleanup is best effort.
                }
            }

            new Handler(Looper.getMainLooper()).post(() -> result.error("photos_save_failed", null, null));
            return;
        }
        }
    }

    /**
     * The display name ("custom.audio" when the resolver has none) and the bytes of the clip, for
     * both audio imports: kind 5 (request 1204) and MainActivity's 104 branch.
     */
    public static Map readAudio(Context context, Uri uri) throws Exception {
        // The fallback stays when the query returns no cursor or no rows.
        String name = "custom.audio";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // A result without a _display_name column throws; in kind 5 that becomes the
                // audio_import error.
                name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
            }
        }
        byte[] content;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            content = ByteStreamsKt.readBytes(input);
        }
        // The map keeps name before bytes.
        return MapUtils.mapOf(new KeyValue("name", name), new KeyValue("bytes", content));
    }
}
