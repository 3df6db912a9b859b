/*
 * Wrapper around a WrappedObject that copies itself through copyWrapper when cloned and returns
 * the base class's wrapped field.
 */
package unnamed;

public final class ObservableWrapper  extends WrapperBase implements  WrappedSource {
    /**
     * @param observable the {@link WrappedObject} to be wrapped.
     */
    public ObservableWrapper(WrappedObject observable) {
        super(observable);
    }


    @Override
    public final Object clone() {
        return  copyWrapper();
    }

    @Override
    public final WrappedObject getWrapped() {
    return wrapped;
    }
}
