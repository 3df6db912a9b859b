/*
 * Abstract random-access mutable list whose subclasses must support appending primitive doubles.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class DoubleList extends BaseMutableList implements RandomAccess, SpecializedList {
	public abstract void appendDouble(double d);

}
