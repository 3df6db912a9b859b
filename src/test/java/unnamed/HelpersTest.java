/*
 * Tests standalone helpers one at a time, through their public calls only. Covered are JSON
 * persistence of call statistics, duration text, the emoji set's element type, notification
 * channel ids and sticky broadcasts, number formats, preference storage for image picker results,
 * and the target SDK check. Tests of helpers that cache state in statics reset that static first,
 * so a value cached by an earlier test cannot decide the result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The helpers, each through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void callStatsSurviveAJsonRoundTrip() throws Exception {
        // Reading the values back shows the constructor order as code, cost, size and error, and
        // the error survives only as its simple class name.
        CallStats stats = new CallStats(404, 120, 2048, new IOException());
        CallStats copy = new CallStats(0, 0, 0, null);
        copy.fromJson(new JSONObject(stats.toJson().toString()));
        assertEquals(120, copy.cost);
        assertEquals(2048, copy.size);
        assertEquals(404, copy.code);
        assertEquals("IOException", copy.errorName);
    }

    private static String duration(long millis) {
        StringBuilder builder = new StringBuilder();
        // Appends to a fresh builder, so the result holds the formatted duration alone.
        DurationFormatter.appendDuration(millis, builder);
        return builder.toString();
    }

    @Test
    public void durationsKeepZeroUnitsOnlyAfterALargerOne() {
        // Zero prints as "0" with no sign. Any other value starts with its sign, then its largest
        // non-zero unit, then every smaller unit, even zero ones: 90250 ms gives +1m30s250ms with
        // no hour, and 3605000 ms keeps 0m and 0ms after 1h.
        assertEquals("0", duration(0));
        assertEquals("+1m30s250ms", duration(90250));
        assertEquals("-5s0ms", duration(-5000));
        assertEquals("+1h0m5s0ms", duration(3605000));
    }

    @Test
    public void emojiConsistencySetHoldsOnlyCodePointSequences() {
        Set set = EmojiConsistencyHelper.getEmojiConsistencySet();
        for (Object element : set) {
            // Each element is a code-point sequence held as an int array.
            assertTrue(element instanceof int[]);
        }
    }

    @Test
    public void pushChannelsShareOneId() {
        // Both the new channel and a builder passed through applyChannelId use the same fixed id,
        // which replaces the builder's own "other" id.
        NotificationChannel channel = NotificationHelper.createChannel("Pushes");
        assertEquals("HwPushChannelID", channel.getId());
        assertEquals("Pushes", channel.getName());
        Notification.Builder builder = new Notification.Builder(context, "other");
        NotificationHelper.applyChannelId(builder);
        assertEquals("HwPushChannelID", builder.build().getChannelId());
    }

    @Test
    public void stickyReceiverReturnsTheLastStickyIntent() {
        IntentFilter filter = new IntentFilter("nova.test.STICKY");
        // While no matching sticky broadcast exists the result is null. After one is sent, the
        // returned intent carries its extras.
        assertNull(NotificationHelper.registerStickyReceiver(context, filter));
        context.sendStickyBroadcast(new Intent("nova.test.STICKY").putExtra("level", 7));
        assertEquals(7, NotificationHelper.registerStickyReceiver(context, filter).getIntExtra("level", 0));
    }

    @Test
    public void shortFormatTruncatesAndPreciseFormatPads() {
        // SHORT_FORMAT cuts to two decimals instead of rounding (1.239 gives 1.23) and drops the
        // leading zero. PRECISE_FORMAT pads to six decimals.
        assertEquals("1.23", NumberFormats.SHORT_FORMAT.format(1.239));
        assertEquals(".5", NumberFormats.SHORT_FORMAT.format(0.5));
        assertEquals("1.500000", NumberFormats.PRECISE_FORMAT.format(1.5));
    }

    @Test
    public void imagePickerResultsAreSavedKeptAndCleared() {
        // Clearing the singleton makes getInstance bind to this context. Later calls return the
        // same instance, even when passed null.
        SharedPrefsHelper.instance = null;
        SharedPrefsHelper helper = SharedPrefsHelper.getInstance(context);
        assertSame(helper, SharedPrefsHelper.getInstance(null));
        SharedPreferences prefs = context.getSharedPreferences("flutter_image_picker_shared_preference", 0);
        // The duplicate path collapses into the stored set. The all-null save that follows leaves
        // the earlier values in place.
        helper.saveImagePickerResult(new ArrayList<>(List.of("a.png", "a.png", "b.png")), "denied", "no access");
        helper.saveImagePickerResult(null, null, null);
        assertEquals(Set.of("a.png", "b.png"), prefs.getStringSet("flutter_image_picker_image_path", null));
        assertEquals("denied", prefs.getString("flutter_image_picker_error_code", null));
        // Clearing removes every key from that preferences file.
        helper.clearImagePickerPrefs();
        assertTrue(prefs.getAll().isEmpty());
        helper.saveLong("lastReport", 42L);
        // saveLong writes to a separate preferences file. Mode 4 is MODE_MULTI_PROCESS.
        assertEquals(42L, context.getSharedPreferences("sp_client_report_status", 4).getLong("lastReport", 0));
    }

    @Test
    public void targetSdkCheckNeedsAContextAndOreo() {
        // -1 clears the cached value so the check runs again. A null context gives false, and the
        // test application targets Oreo or later.
        TargetSdkChecker.cachedTargetSdk = -1;
        assertFalse(TargetSdkChecker.targetsOreoOrLater(null));
        assertTrue(TargetSdkChecker.targetsOreoOrLater(context));
    }
}
