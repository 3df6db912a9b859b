package unnamed;

import android.app.Application;

/**
 * Runs when the push service's queued registration for app has finished, and hands the device id
 * it produced to the success callback.
 */
public final class ThenCallback {
    public final Application app;
    public final RegistrationCallbacks callbacks;

    public ThenCallback(Application app, RegistrationCallbacks callbacks) {
        this.app = app;
        this.callbacks = callbacks;
    }

    public void invoke(String deviceId) {
        callbacks.success.invoke(deviceId);
    }
}
