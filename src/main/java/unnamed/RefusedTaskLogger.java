/*
 * Rejection handler for a ThreadPoolExecutor that only logs the refusal under the current thread's
 * name. The rejected task is dropped without running, and no exception reaches the caller that
 * submitted it.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RefusedTaskLogger implements RejectedExecutionHandler {
   @Override
   public final void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
      DebugLogger.reject(Thread.currentThread().getName(), "Thread pool overflows, and this task has been refused.");
   }
}
