package unnamed;

/**
 * Called before the API 26 channel helpers of NotificationFactory are used.
 */
public final class NotificationChannelUtils {
    /** The channel helpers need no setup, so there is nothing to do. */
    public static void initialize() {
    }
}
