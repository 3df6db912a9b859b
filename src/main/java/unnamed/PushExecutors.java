package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs push work off the main thread, one task at a time.
 */
public final class PushExecutors {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
