package unnamed;

import android.app.Activity;

/**
 * The window calls of API 27 and later that show an activity over the lock screen.
 */
public abstract class LockScreenCompat {
    public static void showWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
