/*
 * Cancels every notification the app has posted through the given manager.
 */
package unnamed;

import android.app.NotificationManager;

/**
 * Clears the app's notifications.
 */
public final class NotificationCleaner {
    public static void cancelAll(NotificationManager manager) {
        manager.cancelAll();
    }
}
