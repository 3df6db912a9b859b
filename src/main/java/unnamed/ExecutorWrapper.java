/*
 * Executor that passes each runnable to its owner's executor, wrapped in an IndexedRunnable built
 * from the number 22 and the owner.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorWrapper implements Executor {
    public final TaskDispatcher owner;

    public ExecutorWrapper(TaskDispatcher owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.owner.executor.execute(new IndexedRunnable(22, this.owner, runnable));
    }
}
