package unnamed;

import java.util.Map;

/**
 * Hands a found image to its listener on the main thread, unless the session it was found in is
 * over or the image was delivered before. Mode 1 comes from a request by key
 * (RecentImageFetcher) and goes to the host's listener; mode 2 comes from the legacy detector's
 * scan (MediaQueryTask) and goes to the scan's callback.
 */
public final class ImageDeliveryTask implements Runnable {
    public final int mode;
    public final int token;
    public final CaptureHost host;
    public final long mediaId;
    public final String key;
    public final MediaCallback callback;
    public final Map info;
    public final byte[] bytes;

    public ImageDeliveryTask(int token, CaptureHost host, long mediaId, String key, byte[] bytes, Map info, int mode) {
        this.mode = mode;
        this.token = token;
        this.host = host;
        this.mediaId = mediaId;
        this.key = key;
        this.callback = host.listener;
        this.info = info;
        this.bytes = bytes;
    }

    public ImageDeliveryTask(int token, CaptureHost host, long mediaId, MediaCallback callback, Map info, byte[] bytes, int mode) {
        this.mode = mode;
        this.token = token;
        this.host = host;
        this.mediaId = mediaId;
        this.key = null;
        this.callback = callback;
        this.info = info;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        if (token != host.sessionId || !host.seenIds.add(mediaId)) {
            return;
        }
        callback.onImage(key, bytes, info);
    }
}
