package unnamed;

import java.util.HashMap;

/**
 * The string values of a push message by key.
 */
public final class DataMap extends HashMap<String, String> {
    public DataMap(int capacity) {
        super(capacity);
    }
}
