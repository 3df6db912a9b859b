package unnamed;

import android.app.Activity;

/**
 * The Android 14 screen-capture callback; it runs its action for every capture of the activity.
 */
public final class ScreenCaptureHandler implements Activity.ScreenCaptureCallback {
    public final Runnable action;

    public ScreenCaptureHandler(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onScreenCaptured() {
        action.run();
    }
}
