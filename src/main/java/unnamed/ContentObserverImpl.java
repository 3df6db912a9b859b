package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches MediaStore images for the legacy detector; a change runs the host's query task, which
 * queues a scan, as long as the observer's session is still the host's.
 */
public final class ContentObserverImpl extends ContentObserver {
    public final int generation;
    public final CaptureHost host;
    public final MediaQueryTask query;

    public ContentObserverImpl(int generation, CaptureHost host, MediaQueryTask query, Handler handler) {
        super(handler);
        this.generation = generation;
        this.host = host;
        this.query = query;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (generation == host.sessionId) {
            query.run();
        }
    }
}
