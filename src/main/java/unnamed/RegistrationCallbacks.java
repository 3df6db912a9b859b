package unnamed;

/**
 * The two outcomes of a push registration: success receives the device id, error the failure code.
 */
public final class RegistrationCallbacks {
    public final PermissionCallback success;
    public final PermissionCallback error;

    public RegistrationCallbacks(PermissionCallback success, PermissionCallback error) {
        this.success = success;
        this.error = error;
    }
}
