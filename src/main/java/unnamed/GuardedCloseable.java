/*
 * Extends BaseResource with close behavior fixed by the constructor used: mode 0 keeps a weak
 * reference to a LatestImageHolder and registers a close callback, and mode 1 lets close reach
 * BaseResource only once.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedCloseable extends BaseResource {
    public final int mode;
    public final Object guard;

    public GuardedCloseable(ContextWrapper2 context, LatestImageHolder holder) {
        super(context);
        this.mode = 0;
        // A WeakReference does not keep the holder reachable through this object.
        this.guard = new WeakReference(holder);
        addCloseCallback(new CloseCallback(0, this));
    }

    @Override
    public void close() {
        switch (this.mode) {
            case 1:
                // getAndSet flips the flag atomically, so only the first close call, even across
                // threads, reaches super.close, and later calls return doing nothing.
                if (!((AtomicBoolean) this.guard).getAndSet(true)) {
                    super.close();
                    return;
                }
                return;
            default:
                super.close();
                return;
        }
    }

    public GuardedCloseable(ContextWrapper2 context) {
        super(context);
        this.mode = 1;
        this.guard = new AtomicBoolean(false);
    }
}
