package unnamed;

/**
 * Reports a detector failure on the main thread while its session is still current. Kind 3: the
 * legacy detector could not read MediaStore to start, so it stops observing (a later start may
 * try again) and the host's listener gets "screenshot_detector_failed".
 */
public final class PostedErrorTask implements Runnable {
    public final int token;
    public final CaptureHost host;
    public final int kind;

    public PostedErrorTask(int token, CaptureHost host, int kind) {
        this.token = token;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3 && token == host.sessionId) {
            host.observing = false;
            host.listener.onError("screenshot_detector_failed");
        }
    }
}
