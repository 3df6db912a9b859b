package unnamed;

public final class TaskCompletionHelper {

    public final CompletableTask completionSource = new CompletableTask();

    public void setException(Exception exception) {
        CompletableTask tcs = completionSource;
        synchronized (tcs.lock) {
            if (!tcs.complete) {
                tcs.complete = true;
                tcs.exception = exception;
                tcs.lock.notifyAll();
                tcs.notifyListeners();
            }
        }
    }

    public void setResult(Object data) {
        CompletableTask tcs = completionSource;
        synchronized (tcs.lock) {
            if (!tcs.complete) {
                tcs.complete = true;
                tcs.result = data;
                tcs.lock.notifyAll();
                tcs.notifyListeners();
            }
        }
    }
}
