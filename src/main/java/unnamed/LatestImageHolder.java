/*
 * Keeps at most one image in processing and one newest image waiting, and guards both with lock.
 * onNewImage closes every frame while the sink is not open. Otherwise it wraps the first frame as
 * pending, sends it to process and attaches a completion callback. While pending is set, it keeps
 * only the newest frame that is later than pending's and closes both the frame it replaces and any
 * rejected frame. closeCurrent closes and drops the waiting image.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class LatestImageHolder extends ImageSink {

    public ContextWrapper2 latestImage;
    public GuardedCloseable pending;
    public final Object lock;
    public final Executor executor;

    public LatestImageHolder(Executor executor) {
        lock = new Object();
        this.executor = executor;
    }

    @Override
    public final ContextWrapper2 acquireImage(ImageReaderHandle imageReader) {
        return imageReader.acquireLatestImage();
    }

    @Override
    public final void closeCurrent() {
        // Uses the same lock as onNewImage, so the waiting image cannot be replaced while it is
        // being closed.
        synchronized (lock) {
            ContextWrapper2 current = this.latestImage;
            if (current != null) {
                current.close();
                latestImage = null;
            }
        }
    }

    @Override
    public final void onNewImage(ContextWrapper2 image) {
        synchronized (lock) {
            if (!open) {
                image.close();
                return;
            }

            // While a frame is being processed, only the newest later frame is kept.
            if (pending != null) {
                // Equal timestamps count as stale: if pending holds 100, a new frame at 100 is
                // closed.
                if (image.metadata().timestamp() <= pending.frame.metadata().timestamp()) {
                    image.close();
                    return;
                } else {
                    ContextWrapper2 current = latestImage;
                    if (current != null) {
                        current.close();
                    }
                    // The waiting frame is replaced instead of queued, so no more than one frame
                    // waits behind pending.
                    latestImage = image;
                    return;
                }
            }

            GuardedCloseable resource = new GuardedCloseable(image, this);
            pending = resource;
            g51 future = process(resource);
            oj0 callback = new oj0(8, resource);
            Executor executor = ClientConfigFactory.create();
            future.a(new MultiTaskRunnable(0, future, callback), executor);
        }
    }
}
