package com.welvemex.nova;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import unnamed.CloseTask;
import unnamed.KeyValue;

/** Job 5 (audio picker and sound import) and job 6 (photo save). */
@RunWith(RobolectricTestRunner.class)
public class AudioPhotoTest {
    static final String DEVICE_TOKEN = "com.welvemex/device-token";
    static final byte[] CLIP = {82, 73, 70, 70, 1, 2, 3};

    private static MainActivity startWithConsent() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("nova", 0).edit().putString("privacyChoice", "privacy-2026-11-21-sdk").commit();
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    private static CloseTask.Reply call(MainActivity activity, String method, Object arguments) {
        return activity.binding.engine.messenger.call(DEVICE_TOKEN, method, arguments);
    }

    /** A picked clip: its name comes from the resolver's cursor, its bytes from its stream. */
    private static Uri clip(MainActivity activity, String id, String name, String durationMs) {
        Uri uri = Uri.parse("content://media/external/audio/media/" + id);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_display_name"));
        cursor.setResults(new Object[][]{{name}});
        resolver.setCursor(uri, cursor);
        resolver.registerInputStream(uri, new ByteArrayInputStream(CLIP));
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
        shadow.receiveResult(started.intent, resultCode, uri == null ? null : new Intent().setData(uri));
    }

    /** Runs main-thread work until the background task has answered. */
    private static CloseTask.Reply await(CloseTask.Reply reply) throws InterruptedException {
        for (int i = 0; i < 500 && !reply.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.done) Thread.sleep(10);
        }
        assertTrue(reply.label + " was answered", reply.done);
        return reply;
    }

    @Test
    public void importSoundAnswersNameAndBytesOfAShortClip() {
        MainActivity activity = startWithConsent();
        CloseTask.Reply reply = call(activity, "importSound", null);
        pick(activity, 104, Activity.RESULT_OK, clip(activity, "1", "beep.m4a", "12000"));

        Map answer = (Map) reply.result;
        assertNull(reply.errorCode);
        assertEquals("beep.m4a", answer.get("name"));
        assertArrayEquals(CLIP, (byte[]) answer.get("bytes"));
    }

    @Test
    public void importSoundRefusesLongOrEmptyClipsAndAnswersACancelWithNull() {
        MainActivity activity = startWithConsent();
        CloseTask.Reply tooLong = call(activity, "importSound", null);
        pick(activity, 104, Activity.RESULT_OK, clip(activity, "2", "long.m4a", "30000"));
        assertEquals("audio_import", tooLong.errorCode);
        assertEquals(activity.getString(com.xiao.imappios.R.string.nova_invalid_audio), tooLong.errorMessage);

        CloseTask.Reply empty = call(activity, "importSound", null);
        pick(activity, 104, Activity.RESULT_OK, clip(activity, "3", "empty.m4a", "0"));
        assertEquals("audio_import", empty.errorCode);

        CloseTask.Reply cancelled = call(activity, "importSound", null);
        pick(activity, 104, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.done);
        assertNull(cancelled.result);
        assertNull(cancelled.errorCode);
    }

    @Test
    public void pickAudioAnswersItsFlowOnceWithNameAndBytes() throws Exception {
        MainActivity activity = startWithConsent();
        CloseTask.Reply reply = call(activity, "pickAudio", null);
        pick(activity, 1204, Activity.RESULT_OK, clip(activity, "4", "ring.ogg", "45000"));

        Map answer = (Map) await(reply).result;
        assertNull(reply.errorCode);
        assertEquals("ring.ogg", answer.get("name"));
        assertArrayEquals(CLIP, (byte[]) answer.get("bytes"));
        assertNull(activity.audioPickerState.pending);
    }

    @Test
    public void pickAudioAnswersACancelWithNullAndAnUnreadableClipWithAudioImport() throws Exception {
        MainActivity activity = startWithConsent();
        CloseTask.Reply cancelled = call(activity, "pickAudio", null);
        pick(activity, 1204, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.done);
        assertNull(cancelled.result);

        // No stream is registered for this uri, so reading its bytes fails.
        CloseTask.Reply unreadable = call(activity, "pickAudio", null);
        pick(activity, 1204, Activity.RESULT_OK, Uri.parse("content://media/external/audio/media/missing"));
        assertEquals("audio_import", await(unreadable).errorCode);
        assertNull(activity.audioPickerState.pending);
    }

    @Test
    public void savePhotoWritesThePngIntoMediaStore() throws Exception {
        MainActivity activity = startWithConsent();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.setNextDatabaseIdForInserts(7);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), stored);

        CloseTask.Reply reply = await(call(activity, "savePhoto", png.toByteArray()));
        assertEquals(true, reply.result);
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/png", values.getAsString("mime_type"));
        assertTrue(values.getAsString("_display_name").matches("ORBIT-[0-9a-f-]{36}\\.png"));
        assertEquals("Pictures/ORBIT APP", values.getAsString("relative_path"));
        assertArrayEquals(png.toByteArray(), stored.toByteArray());
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger("is_pending"));
    }

    @Test
    public void savePhotoFailsForBytesThatAreNoImageAndForARefused109() throws Exception {
        MainActivity activity = startWithConsent();
        CloseTask.Reply notAnImage = await(call(activity, "savePhoto", new byte[]{1, 2, 3}));
        assertEquals("photos_save_failed", notAnImage.errorCode);
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        // On sdk 35 savePhoto never asks; the 109 answer is driven as Android delivers it.
        CloseTask.Reply refused = new CloseTask.Reply(activity.binding.engine.messenger, DEVICE_TOKEN, "savePhoto");
        activity.pendingPhotoRequest = new KeyValue(new byte[]{1}, refused);
        activity.onRequestPermissionsResult(109, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals("photos_permission_denied", refused.errorCode);
        assertNull(activity.pendingPhotoRequest);
    }
}
