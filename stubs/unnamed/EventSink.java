/*
 * Engine stand-in: the sink through which the app sends events to a listening engine side.
 */
package unnamed;

public final class EventSink {
    public final BinaryMessenger messenger;
    public final String channel;

    public EventSink(BinaryMessenger messenger, String channel) {
        this.messenger = messenger;
        this.channel = channel;
    }

    public void success(Object event) {
        messenger.send(channel, "event", event, null);
    }
}
