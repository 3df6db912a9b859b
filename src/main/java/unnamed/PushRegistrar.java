package unnamed;

/**
 * Whether the built-in push service has registered this device in this process; while it is true,
 * registerPush answers with the service's kept device id without queuing a new registration.
 */
public final class PushRegistrar {
    public static boolean initialized;
}
