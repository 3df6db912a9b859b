/*
 * Protobuf-lite message with a bit field and three string fields. m maps the runtime's 1-based
 * method codes to the initialized flag, schema info, new instances, a builder holder or the shared
 * default.
 */
package unnamed;

public final class ProtoStringsMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ProtoStringsMessage DEFAULT_INSTANCE = new ProtoStringsMessage();

    @Override
    public final Object m(int method, GeneratedMessageLite message) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoStringsMessage();
            case 4:
                // The builder request here returns a MessageInfoHolder built from 6 and the
                // default instance.
                return new MessageInfoHolder(6, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private int bits_;
    /**
     * All three strings start empty rather than null, in the default instance as in new ones.
     */
    private String first_ = "";
    private String second_ = "";
    private String third_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(ProtoStringsMessage.class, DEFAULT_INSTANCE);
    }
}
