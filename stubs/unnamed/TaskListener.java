/*
 * Firebase stand-in: the listener of a Task, called on the main thread once the task completes.
 */
package unnamed;

public interface TaskListener {
    void onComplete(CompletableTask task);
}
