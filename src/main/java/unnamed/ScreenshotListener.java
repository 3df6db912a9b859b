package unnamed;

import java.util.Map;

/**
 * The bug-report side of the screenshot detector. Mode 0 is the detector's own listener: it sends
 * an image asked for by key, or an error, to the engine. Mode 1 listens to the legacy MediaStore
 * detector: a found screenshot becomes latestScreenshot under a new key, the engine is told, and
 * the image goes out under that key as in mode 0.
 */
public final class ScreenshotListener implements MediaCallback {
    public final BugReportScreenshotManager manager;
    public final int mode;

    public ScreenshotListener(BugReportScreenshotManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public final void onImage(String key, byte[] bytes, Map info) {
        if (mode == 1) {
            key = ScreenCaptureAction.announce(manager, ((Number) info.get("captured")).longValue());
        }
        manager.bugReportChannel.invokeMethod("screenshotImage", MapUtils.mapOf(new KeyValue("key", key), new KeyValue("bytes", bytes),
                new KeyValue("width", info.get("width")), new KeyValue("height", info.get("height")), new KeyValue("mime", info.get("mime"))), null);
    }

    @Override
    public final void onError(String code) {
        manager.bugReportChannel.invokeMethod("screenshotError", code, null);
    }
}
