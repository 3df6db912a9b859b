/*
 * Engine stand-in: the sink through which the app sends events to a listening engine side.
 */
package unnamed;

public final class pd0 {
    public final CloseTask messenger;
    public final String channel;

    public pd0(CloseTask messenger, String channel) {
        this.messenger = messenger;
        this.channel = channel;
    }

    public void success(Object event) {
        messenger.send(channel, "event", event, null);
    }
}
