package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.welvemex.nova.MainActivity;

/**
 * One outcome of a push registration: kind 0 receives the device id, kind 1 the failure code. Both
 * hand it to a PushRegistrationTask on the main thread (mode 1 is the success path, mode 0 the
 * failure path); the shared guard lets only the first outcome answer result.
 */
public final class PermissionCallback {
    public final MainActivity activity;
    public final SetupGuard guard;
    public final ResultCallback result;
    public final int kind;

    public PermissionCallback(MainActivity activity, SetupGuard guard, ResultCallback result, int kind) {
        this.activity = activity;
        this.guard = guard;
        this.result = result;
        this.kind = kind;
    }

    public void invoke(Object value) {
        String id = value != null ? value.toString() : null;
        int mode = kind == 0 ? 1 : 0;
        new Handler(Looper.getMainLooper()).post(new PushRegistrationTask(id, guard, result, activity, mode));
    }
}
