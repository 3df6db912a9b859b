/*
 * Holds a static check on a context's resources and a protected constructor that passes null to
 * ContextWrapper as the wrapped base context.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ResourcesGuard extends ContextWrapper {

    public static final Object guardToken = null;

    public static void checkResources(Context context) {
        if (!(context.getResources() instanceof ResourcesWrapper)) {
            context.getResources();
            int version = ResourcesConfig.version;
        }
    }

    protected ResourcesGuard() {
        super(null);
    }
}
