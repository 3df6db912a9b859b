/*
 * Immutable holder of a single int count that is fixed when the object is built.
 */
package unnamed;

public final class CounterHolder {
   public final int count;

   public CounterHolder(int fallBackCount) {
      this.count = fallBackCount;
   }
}
