/*
 * Robolectric tests that drive MainActivity's "importSound", "pickAudio" and "savePhoto" calls
 * through the test messenger from ConsentedStart and check each Reply's answer. A test starts the
 * activity with consent and sends a call. It then answers the picker the activity started, or sets
 * a pending photo prompt directly, and checks the result, the error code or the rows written to
 * MediaStore. The pickAudio and savePhoto replies are passed through await before they are read;
 * the importSound replies are read as soon as pick returns.
 */
package com.welvemex.nova;

import static com.welvemex.nova.ConsentedStart.await;
import static com.welvemex.nova.ConsentedStart.messenger;
import static com.welvemex.nova.ConsentedStart.startWithConsent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.xiao.imappios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import unnamed.BinaryMessenger;
import unnamed.KeyValue;

/** The audio picker, the sound import and the photo save. */
@RunWith(RobolectricTestRunner.class)
public class AudioPhotoTest {
    /**
     * The channel that every call in these tests goes out on and that the hand-made Replies are
     * tied to.
     */
    static final String DEVICE_TOKEN = "com.welvemex/device-token";
    /**
     * The fixed bytes written into every picked clip, so an answered byte array can be compared
     * with them exactly.
     */
    static final byte[] CLIP = {82, 73, 70, 70, 1, 2, 3};

    /**
     * Returns the Reply at once; its result or error fields are filled in when the app answers.
     */
    private static BinaryMessenger.Reply call(MainActivity activity, String method, Object arguments) {
        return messenger(activity).call(DEVICE_TOKEN, method, arguments);
    }

    /** A picked clip in MediaStore, with its display name, bytes and reported duration. */
    private static Uri clip(MainActivity activity, String name, String durationMs) throws IOException {
        // Only the display name is set, and the name answer is expected to come from it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream output = activity.getContentResolver().openOutputStream(uri)) {
            output.write(CLIP);
        }
        // The duration is registered as a string of milliseconds for this uri. Without it the
        // shadow retriever has no duration to report for the clip.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        return uri;
    }

    /** Answers the picker the activity started last, as Android would. */
    private static void pick(MainActivity activity, int requestCode, int resultCode, Uri uri) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("audio/*", started.intent.getType());
        // A null uri sends no data intent, which is how a cancel arrives.
        shadow.receiveResult(started.intent, resultCode, uri == null ? null : new Intent().setData(uri));
    }

    @Test
    public void importSoundAnswersNameAndBytesOfAShortClip() throws Exception {
        MainActivity activity = startWithConsent().get();
        // importSound is expected to start its picker with request code 104.
        BinaryMessenger.Reply reply = call(activity, "importSound", null);
        pick(activity, 104, Activity.RESULT_OK, clip(activity, "beep.m4a", "12000"));

        Map answer = (Map) reply.result;
        assertNull(reply.errorCode);
        assertEquals("beep.m4a", answer.get("name"));
        assertArrayEquals(CLIP, (byte[]) answer.get("bytes"));
    }

    @Test
    public void importSoundRefusesLongOrEmptyClipsAndAnswersACancelWithNull() throws Exception {
        MainActivity activity = startWithConsent().get();
        BinaryMessenger.Reply tooLong = call(activity, "importSound", null);
        // A 30000 ms clip is refused, while the 12000 ms clip above is accepted, so importSound's
        // limit lies between these two lengths.
        pick(activity, 104, Activity.RESULT_OK, clip(activity, "long.m4a", "30000"));
        assertEquals("audio_import", tooLong.errorCode);
        assertEquals(activity.getString(R.string.nova_invalid_audio), tooLong.errorMessage);

        BinaryMessenger.Reply empty = call(activity, "importSound", null);
        // A duration of 0 is refused with the same code as a clip that is too long.
        pick(activity, 104, Activity.RESULT_OK, clip(activity, "empty.m4a", "0"));
        assertEquals("audio_import", empty.errorCode);

        BinaryMessenger.Reply cancelled = call(activity, "importSound", null);
        pick(activity, 104, Activity.RESULT_CANCELED, null);
        // A cancel finishes the reply with neither a result nor an error.
        assertTrue(cancelled.done);
        assertNull(cancelled.result);
        assertNull(cancelled.errorCode);
    }

    @Test
    public void pickAudioAnswersItsFlowWithNameAndBytes() throws Exception {
        MainActivity activity = startWithConsent().get();
        BinaryMessenger.Reply reply = call(activity, "pickAudio", null);
        // pickAudio uses request code 1204 and accepts a 45000 ms clip, which is longer than the
        // clip importSound refused.
        pick(activity, 1204, Activity.RESULT_OK, clip(activity, "ring.ogg", "45000"));

        Map answer = (Map) await(reply).result;
        assertNull(reply.errorCode);
        assertEquals("ring.ogg", answer.get("name"));
        assertArrayEquals(CLIP, (byte[]) answer.get("bytes"));
        // The flow's pending entry is cleared once it has answered.
        assertNull(activity.audioPickerState.pending);
    }

    @Test
    public void pickAudioAnswersACancelOrAnEndedScreenWithNullAndAnUnreadableClipWithAudioImport() throws Exception {
        ActivityController<MainActivity> controller = startWithConsent();
        MainActivity activity = controller.get();
        BinaryMessenger.Reply cancelled = call(activity, "pickAudio", null);
        pick(activity, 1204, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.done);
        assertNull(cancelled.result);

        // Nothing is stored under this uri, so reading its bytes fails.
        BinaryMessenger.Reply unreadable = call(activity, "pickAudio", null);
        // The picker itself returns RESULT_OK, so the failure comes only from reading the bytes.
        pick(activity, 1204, Activity.RESULT_OK, Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "999"));
        assertEquals("audio_import", await(unreadable).errorCode);
        assertNull(activity.audioPickerState.pending);

        // The screen ends while the clip is read: onDestroy answers null, and the import answers nothing more.
        BinaryMessenger.Reply ended = call(activity, "pickAudio", null);
        pick(activity, 1204, Activity.RESULT_OK, clip(activity, "late.ogg", "1000"));
        // The destroy comes after the result is delivered, while the clip may still be read.
        controller.pause().stop().destroy();
        // Idles the main looper and sleeps 10 ms, 100 times, which gives a late import answer
        // about a second to arrive in the transcript.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Counts the transcript lines that start with ended's label. The expected 3 includes all
        // three pickAudio calls, so an extra answer from the interrupted import would raise the
        // count to 4.
        long answers = activity.binding.engine.messenger.transcript.stream()
                .filter(line -> line.startsWith("app answers " + ended.label)).count();
        // Each of the three pickAudio calls was answered once.
        assertEquals(3, answers);
        assertNull(ended.result);
    }

    /**
     * Android's BitmapFactory reports the MIME type of decoded bytes; Robolectric's legacy one does
     * so only in decodeStream, so decodeByteArray is read through it.
     */
    @Implements(BitmapFactory.class)
    public static class MimeReportingBitmapFactory extends ShadowBitmapFactory {
        /**
         * Reads decodeByteArray through decodeStream over the same byte range, so the options get
         * the MIME type that the legacy shadow reports only for streams.
         */
        @Implementation
        protected static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options options) {
            return BitmapFactory.decodeStream(new ByteArrayInputStream(data, offset, length), null, options);
        }
    }

    @Test
    @Config(shadows = MimeReportingBitmapFactory.class)
    public void savePhotoWritesThePngIntoMediaStore() throws Exception {
        MainActivity activity = startWithConsent().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Real PNG bytes from an 8 x 6 bitmap, so the save has something the shadow can decode.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        // savePhoto takes the raw image bytes as its argument and answers true when it succeeds.
        BinaryMessenger.Reply reply = await(call(activity, "savePhoto", png.toByteArray()));
        assertNull(reply.errorCode);
        assertEquals(true, reply.result);
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = activity.getContentResolver().query(images, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("image/png", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
            // The display name is "ORBIT-" followed by 36 hex-digit or hyphen characters and
            // ".png".
            assertTrue(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")).matches("ORBIT-[0-9a-f-]{36}\\.png"));
            // is_pending 0 means the item is published once its bytes are written.
            assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow("is_pending")));
            Uri saved = ContentUris.withAppendedId(images, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            try (InputStream input = activity.getContentResolver().openInputStream(saved)) {
                // The stored bytes match the sent bytes exactly, so the image is written as given.
                assertArrayEquals(png.toByteArray(), input.readAllBytes());
            }
        }
    }

    @Test
    public void savePhotoFailsForBytesThatAreNoImageAndForARefused109() throws Exception {
        MainActivity activity = startWithConsent().get();
        // Three bytes that decode to no image fail with photos_save_failed, and no row is
        // inserted.
        BinaryMessenger.Reply notAnImage = await(call(activity, "savePhoto", new byte[]{1, 2, 3}));
        assertEquals("photos_save_failed", notAnImage.errorCode);
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }

        // On sdk 35 savePhoto never asks; the 109 answer is driven as Android delivers it.
        BinaryMessenger.Reply refused = new BinaryMessenger.Reply(activity.binding.engine.messenger, DEVICE_TOKEN, "savePhoto");
        // Sets the pending request by hand, as if the activity had asked with request code 109 and
        // were waiting for the answer.
        activity.pendingPhotoRequest = new KeyValue(new byte[]{1}, refused);
        // The grant result -1 is Android's PERMISSION_DENIED.
        activity.onRequestPermissionsResult(109, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals("photos_permission_denied", refused.errorCode);
        // A refused answer both fails the reply and clears the pending request.
        assertNull(activity.pendingPhotoRequest);
    }

    @Test
    public void importSoundAndAPhotoPromptStillOpenWhenTheScreenEndsAreAnswered() {
        ActivityController<MainActivity> controller = startWithConsent();
        MainActivity activity = controller.get();
        BinaryMessenger.Reply sound = call(activity, "importSound", null);
        // The photo prompt is set up by hand as in the test above, since on this sdk savePhoto
        // does not ask.
        BinaryMessenger.Reply photo = new BinaryMessenger.Reply(activity.binding.engine.messenger, DEVICE_TOKEN, "savePhoto");
        activity.pendingPhotoRequest = new KeyValue(new byte[]{1}, photo);
        // Destroying the screen answers both requests that are still open: the sound picker with
        // null and the photo prompt with photos_permission_denied.
        controller.pause().stop().destroy();
        assertTrue(sound.done);
        assertNull(sound.result);
        assertEquals("photos_permission_denied", photo.errorCode);
    }
}
