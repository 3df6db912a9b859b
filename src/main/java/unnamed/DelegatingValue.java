/*
 * Wraps a ValueDelegate, exposes it through getDelegate, and clones through the base class's
 * copy() instead of Object.clone.
 */
package unnamed;

public final class DelegatingValue extends DelegatingValueBase implements DelegateProvider {
    @Override
    public final ValueDelegate getDelegate() {
        return delegate;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public DelegatingValue(ValueDelegate valueDelegate) {
        super(valueDelegate);
    }
}
