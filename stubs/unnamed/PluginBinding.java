/*
 * Engine stand-in: what plugins are given when they attach to the engine.
 */
package unnamed;

public final class PluginBinding {
    public final EngineBinding engine;

    public PluginBinding(EngineBinding engine) {
        this.engine = engine;
    }
}
