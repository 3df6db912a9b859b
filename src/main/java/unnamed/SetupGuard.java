package unnamed;

import java.io.Serializable;

/**
 * Marks a one-time step as done, so it runs or answers only once.
 */
public final class SetupGuard implements Serializable {
    public boolean done;
}
