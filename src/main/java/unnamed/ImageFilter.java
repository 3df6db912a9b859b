package unnamed;

import java.util.Locale;

/**
 * Decides whether a MediaStore image looks like a screenshot of this screen.
 */
public final class ImageFilter {
    /**
     * True when the path (name and relative path) contains "screenshot" in any case and the image,
     * in either orientation, is within a tenth of the screen's size on both sides. Example: on a
     * 1080x2400 screen, "Screenshot_1.png" at 2400x1080 matches; "IMG_1.jpg" or a 500x500 image
     * does not.
     */
    public static boolean matches(int width, int height, int screenW, int screenH, String path) {
        if (!path.toLowerCase(Locale.ROOT).contains("screenshot")) return false;
        int shortSide = Math.min(width, height);
        int longSide = Math.max(width, height);
        int screenShort = Math.min(screenW, screenH);
        int screenLong = Math.max(screenW, screenH);
        return Math.abs(shortSide - screenShort) * 10 <= screenShort && Math.abs(longSide - screenLong) * 10 <= screenLong;
    }
}
