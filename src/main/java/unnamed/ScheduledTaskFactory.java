/*
 * Holds the arguments for a periodic job until a FutureCompleter arrives. schedule then wraps the
 * task in a ScheduledRunnable bound to that callback and gives it to the executor's scheduler
 * thread. Mode 0 picks fixed-rate scheduling and any other mode picks fixed-delay.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledTaskFactory implements ScheduledFutureFactory {

    public final DelegatingScheduledExecutor executor;
    public final Runnable task;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final int mode;

    public ScheduledTaskFactory(DelegatingScheduledExecutor executor, Runnable task, long initialDelay, long period, TimeUnit unit, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.task = task;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
    }

    @Override
    public ScheduledFuture schedule(FutureCompleter callback) {
        switch (mode) {
            case 0:
                // Fixed rate spaces start times, so delay 0 and period 10 s start runs at 0, 10
                // and 20 s. The runnable is tagged 0 here and 2 on the fixed-delay path.
                return executor.schedulerThread.scheduleAtFixedRate(
                        new ScheduledRunnable(executor, task, callback, 0), initialDelay, period, unit);
            default:
                return executor.schedulerThread.scheduleWithFixedDelay(
                        new ScheduledRunnable(executor, task, callback, 2), initialDelay, period, unit);
        }
    }
}
