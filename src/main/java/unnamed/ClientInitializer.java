package unnamed;

public abstract class ClientInitializer {

    /**
     * Volatile, so a value written by one thread is visible to later reads on other threads.
     */
    public static volatile ClientConfigHolder clientConfig;

    // Registers a config callback with the registry when the class is loaded.
    static {
        ConfigRegistry registry = ConfigRegistry.INSTANCE;
        ClientConfig config = ClientConfigFactory.create();
        IndexedSupplier supplier = new IndexedSupplier(3);
        registry.updater.updateConfig(config, new IndexedConsumer(12, supplier));
    }
}
