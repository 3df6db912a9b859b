/*
 * Completes a CompletableTask once, with either a result or an exception, while holding the task's
 * lock. The first call wins and later calls of either kind do nothing. Completion wakes threads
 * waiting on the lock and notifies listeners.
 */
package unnamed;

public final class TaskCompletionHelper {

    public final CompletableTask task = new CompletableTask();

    public void setException(Exception exception) {
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.exception = exception;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }

    public void setResult(Object data) {
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.result = data;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }
}
