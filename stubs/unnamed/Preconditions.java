/*
 * Firebase stand-in: argument checks.
 */
package unnamed;

public final class Preconditions {
    /** Returns value, or throws IllegalArgumentException with message when it is null or empty. */
    public static String checkNotEmpty(String value, Object message) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(String.valueOf(message));
        return value;
    }
}
