/*
 * Xiaomi push SDK stand-in: the SDK's log, written to the Android log.
 */
package unnamed;

import android.util.Log;

public final class LogUtil {
    public static void logFailure(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logException(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logThrowable(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
