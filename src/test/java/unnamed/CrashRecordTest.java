/*
 * Tests the uncaught-exception handler installed by AppInitializer: it is installed only after a
 * stored privacy choice and only once, and it stores a shortened crash record in the
 * "nova-bug-report" preferences before passing the error to the handler that was the default
 * before it. setUp saves the real default handler, clears AppInitializer.instance.initialized so
 * each test starts uninitialized, and installs a recording handler that adds each error to
 * previous. tearDown restores the handler and clears the flag again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashRecordTest {
    private Thread.UncaughtExceptionHandler original;
    /**
     * Errors that reach the recording handler set in setUp.
     */
    private final List<Throwable> previous = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        original = Thread.getDefaultUncaughtExceptionHandler();
        AppInitializer.instance.initialized = false;
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> previous.add(error));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        AppInitializer.instance.initialized = false;
    }

    private Thread.UncaughtExceptionHandler crashAfterConsent() {
        // The choice is committed before initialize so that initialize finds consent, then the
        // newly installed default handler is returned.
        app.getSharedPreferences("nova", 0).edit().putString("privacyChoice", "privacy-2026-11-21-sdk").commit();
        AppInitializer.instance.initialize(app);
        return Thread.getDefaultUncaughtExceptionHandler();
    }

    private static IllegalStateException errorWithFrames(int count, String className) {
        IllegalStateException error = new IllegalStateException("boom");
        StackTraceElement[] frames = new StackTraceElement[count];
        for (int i = 0; i < count; i++) {
            // Frames with an even index have no file name and frames with an odd index use A.java,
            // with the line number equal to the index, so the record shows both frame formats.
            frames[i] = new StackTraceElement(className, "run" + i, i % 2 == 0 ? null : "A.java", i);
        }
        error.setStackTrace(frames);
        return error;
    }

    @Test
    public void afterConsentACrashIsStoredAndReachesThePreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler handler = crashAfterConsent();
        assertTrue(handler instanceof NovaCrashHandler);
        IllegalStateException error = errorWithFrames(20, "com.example.Thing");
        handler.uncaughtException(Thread.currentThread(), error);

        JSONObject record = new JSONObject(app.getSharedPreferences("nova-bug-report", 0).getString("pendingNativeCrash", null));
        assertEquals("IllegalStateException", record.getString("type"));
        // Only the first 16 of the 20 frames are kept, one per line with no header line. A frame
        // without a file name is written as (native:line).
        String[] lines = record.getString("stack").split("\n");
        assertEquals(16, lines.length);
        assertEquals("#0 com.example.Thing.run0 (native:0)", lines[0]);
        assertEquals("#1 com.example.Thing.run1 (A.java:1)", lines[1]);
        // The error reaches the earlier default handler exactly once.
        assertEquals(List.of(error), previous);
    }

    @Test
    public void aLongRecordIsCutAt8000Characters() {
        // Sixteen frames with a 900-character class name make a record far over the limit, and the
        // stored string is cut to exactly 8000 characters.
        crashAfterConsent().uncaughtException(Thread.currentThread(), errorWithFrames(16, "c".repeat(900)));
        assertEquals(8000, app.getSharedPreferences("nova-bug-report", 0).getString("pendingNativeCrash", "").length());
    }

    @Test
    public void beforeConsentNoHandlerIsInstalled() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // With no stored choice, initialize leaves the default handler untouched.
        AppInitializer.instance.initialize(app);
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
        assertFalse(before instanceof NovaCrashHandler);
    }

    @Test
    public void initializingTwiceInstallsOneHandler() {
        Thread.UncaughtExceptionHandler first = crashAfterConsent();
        // The initialized flag makes the second call do nothing, so the handler is not wrapped a
        // second time.
        AppInitializer.instance.initialize(app);
        assertSame(first, Thread.getDefaultUncaughtExceptionHandler());
    }
}
