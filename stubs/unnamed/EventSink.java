/*
 * Engine stand-in: a named event channel on the messenger.
 */
package unnamed;

public final class EventSink {
    public final CloseTask messenger;
    public final String name;

    public EventSink(CloseTask messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(qd0 handler) {
        messenger.setStreamHandler(name, handler);
    }
}
