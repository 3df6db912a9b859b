/*
 * Engine stand-in: the app's handler for an event channel's listen and cancel.
 */
package unnamed;

public interface qd0 {
    void onListen(Object arguments, pd0 events);

    void onCancel(Object arguments);
}
