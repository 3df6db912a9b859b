/*
 * Engine stand-in: a named event channel on the messenger.
 */
package unnamed;

public final class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }
}
