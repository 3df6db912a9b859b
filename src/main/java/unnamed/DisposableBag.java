/*
 * Runs each stored release action once, in insertion order, and then empties the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Resources that are released together when their owner goes away.
 */
public final class DisposableBag {
    public final List<Runnable> items;
    public boolean disposed;

    /**
     * Created with disposed set to true, the bag never runs its items.
     */
    public DisposableBag(int capacity, boolean disposed) {
        this.items = new ArrayList<>(capacity);
        this.disposed = disposed;
    }

    public final void dispose() {
        // A second call returns here, so no item runs twice.
        if (disposed) return;
        disposed = true;
        for (Runnable item : items) {
            item.run();
        }
        items.clear();
    }
}
