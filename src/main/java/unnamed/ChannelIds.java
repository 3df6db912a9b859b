package unnamed;

/**
 * Notification channel ids.
 */
public final class ChannelIds {
    /** One channel per sound choice: prefix followed by the choice. */
    public static String build(String prefix, String sound) {
        return prefix + sound;
    }
}
