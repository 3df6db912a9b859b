/*
 * Firebase stand-in: a Task that its completion source finishes once, with a result or an
 * exception. Listeners run on the main thread after completion, also when added afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class CompletableTask {
    public final Object lock = new Object();
    public boolean complete;
    public Object result;
    public Exception exception;
    public final List<TaskListener> listeners = new ArrayList<>();

    public void addListener(TaskListener listener) {
        synchronized (lock) {
            listeners.add(listener);
            if (complete) notifyListeners();
        }
    }

    /** Posts every waiting listener to the main thread; called with lock held. */
    public void notifyListeners() {
        Handler main = new Handler(Looper.getMainLooper());
        for (TaskListener listener : listeners) {
            main.post(() -> listener.onComplete(this));
        }
        listeners.clear();
    }
}
