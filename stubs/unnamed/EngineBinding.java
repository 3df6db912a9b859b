/*
 * Engine stand-in: the running engine, reached through its messenger.
 */
package unnamed;

public final class EngineBinding {
    public final BinaryMessenger messenger;
    public boolean pluginsRegistered;

    public EngineBinding(BinaryMessenger messenger) {
        this.messenger = messenger;
    }
}
