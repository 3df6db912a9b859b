/*
 * Engine stand-in: a named method channel on the messenger.
 */
package unnamed;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * This stub never answers callback, unlike a real method channel.
     */
    public void invokeMethod(String method, Object arguments, ResultCallback callback) {
        messenger.send(name, method, arguments, callback);
    }

    public void setMethodCallHandler(MethodHandler handler) {
        messenger.setHandler(name, handler);
    }
}
