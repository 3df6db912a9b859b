/*
 * Engine stand-in: registers the generated plugins with the engine; the stand-in engine has none,
 * so it only marks the engine as registered.
 */
package unnamed;

public final class EngineInitializer {
    public static void register(PluginBinding binding) {
        binding.engine.pluginsRegistered = true;
    }
}
