/*
 * Engine stand-in: the running engine, reached through its messenger.
 */
package unnamed;

public final class EngineBinding {
    public final CloseTask messenger;
    public boolean pluginsRegistered;

    public EngineBinding(CloseTask messenger) {
        this.messenger = messenger;
    }
}
