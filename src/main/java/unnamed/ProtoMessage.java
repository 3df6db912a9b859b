/*
 * Defines a protobuf-lite style message with an int, three longs and a String, backed by one
 * default instance that is registered with GeneratedMessageBase when the class loads.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageBase implements MessageLite {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int flags;
    private long startNanos;
    private long endNanos;
    private long elapsedNanos;
    private String label;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase instance) {
        // The code is shifted down by one: 1 returns the byte 1, 3 a RawMessageInfo over the
        // default instance, 4 a new empty message, 5 a provider for the default and 6 the default
        // itself; 2 and every other code return null.
        switch(method - 1) {
            case 0: {
                return Byte.valueOf(((byte)1));
            }
            case 2: {
                return new RawMessageInfo(ProtoMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            }
            case 3: {
                return new ProtoMessage();
            }
            case 4: {
                return new DefaultInstanceProvider(ProtoMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoMessage.DEFAULT_INSTANCE;
            }
        }

        return null;
    }

    static {
        // The default must exist before registerDefault receives it, and the static block runs
        // once per class load.
        DEFAULT_INSTANCE = new ProtoMessage();
        GeneratedMessageBase.registerDefault(ProtoMessage.class, ProtoMessage.DEFAULT_INSTANCE);
    }

    public ProtoMessage() {
        super();
        this.label = "";
    }
}
