package unnamed;

import android.app.Activity;

/**
 * An Android 14 screen-capture callback and the activity it is registered with, kept so that it
 * can be unregistered from the same activity.
 */
public final class ScreenCaptureRegistration {
    public final Activity activity;
    public final ScreenCaptureHandler callback;

    public ScreenCaptureRegistration(Activity activity, Runnable action) {
        this.activity = activity;
        this.callback = new ScreenCaptureHandler(action);
    }
}
