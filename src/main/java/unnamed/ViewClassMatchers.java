/*
 * Holds shared view type tags, system view class names and a matcher factory, plus a check that
 * reports a null element within an array prefix.
 */
package unnamed;

public abstract class ViewClassMatchers {

    public static final ViewTypeTag typeNone = new ViewTypeTag(2);

    public static final ViewTypeTag typeHeader = new ViewTypeTag(0);

    public static final ViewTypeTag typeFooter = new ViewTypeTag(1);

    // System view class names

    public static final ViewClassName listViewClass = new ViewClassName("android.widget.ListView");

    public static final ViewClassName radioGroupClass = new ViewClassName("android.widget.RadioGroup");

    public static final ViewClassName menuItemClass = new ViewClassName("android.view.MenuItem");

    public static final MatcherFactory emptyMatcher = new MatcherFactory(10);

    // Reports the first null element among the first length entries.
    public static void requireNoNullElements(Object[] array, int length) {
        // Only the first length entries are checked, so nulls past length are ignored; a length
        // larger than the array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                Logger2.report(TextUtil.appendInt(i, "at index "));
                break;
            }
        }
    }
}
