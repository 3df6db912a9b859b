/*
 * Single-method interface that turns one input object into a ListenableFuture.
 */
package unnamed;

public interface FutureFunction {
    public abstract ListenableFuture apply(Object input);
}
