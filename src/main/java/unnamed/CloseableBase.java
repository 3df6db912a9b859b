/*
 * Abstract ResultPolicy subclass that adds Closeable and leaves close() to its subclasses.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableBase extends ResultPolicy implements Closeable {
    public CloseableBase() {
        super();
    }

    static {
        ResultPolicy.instance.getClass();
    }
}
