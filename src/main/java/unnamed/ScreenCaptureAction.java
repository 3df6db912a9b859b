package unnamed;

import java.util.UUID;

/**
 * What a screen capture does. Kind 16: the capture becomes the manager's latestScreenshot under a
 * new key, with the current time, and the engine is told the key ("screenshotTaken").
 */
public final class ScreenCaptureAction implements Runnable {
    public final int kind;
    public final BugReportScreenshotManager manager;

    public ScreenCaptureAction(int kind, BugReportScreenshotManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (kind == 16) {
            announce(manager, System.currentTimeMillis());
        }
    }

    /** Makes a screenshot taken at capturedAt the latest under a new key and tells the engine. */
    public static String announce(BugReportScreenshotManager manager, long capturedAt) {
        String key = UUID.randomUUID().toString();
        manager.latestScreenshot = new KeyValue(key, capturedAt);
        manager.bugReportChannel.invokeMethod("screenshotTaken", key, null);
        return key;
    }
}
