package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds maps that keep the order of their entries.
 */
public abstract class MapUtils {
    public static LinkedHashMap mapOf(KeyValue... entries) {
        LinkedHashMap map = new LinkedHashMap();
        for (KeyValue entry : entries) {
            map.put(entry.key, entry.value);
        }
        return map;
    }

    /** The entries of both maps; those of the second win. */
    public static LinkedHashMap plus(Map first, Map second) {
        LinkedHashMap map = new LinkedHashMap(first);
        map.putAll(second);
        return map;
    }
}
