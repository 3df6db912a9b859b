/*
 * Engine stand-in: the app's handler for an event channel's listen and cancel.
 */
package unnamed;

public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
}
