package unnamed;

import java.util.Map;

/**
 * Receives what the screenshot detector finds, on the main thread.
 */
public interface MediaCallback {
    /**
     * One image: key is the key it was asked for, or null when the legacy detector found it;
     * info holds row, width, height and mime (and captured, its datetaken, from the detector).
     */
    void onImage(String key, byte[] bytes, Map info);

    void onError(String code);
}
