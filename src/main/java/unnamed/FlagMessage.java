/*
 * Protobuf-lite message holding a bit field, a boolean and a nested message. m maps the runtime's
 * method codes to new instances, builders, schema info or the shared default instance.
 */
package unnamed;

public final class FlagMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();

    @Override
    public final Object m(int method, GeneratedMessageLite message) {
        // Codes are 1-based, so code 1 lands on case 0; codes outside 1 to 6 return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new FlagMessage();
            case 4:
                return new FlagMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private int bits_;
    private boolean enabled_;
    private NestedMessage settings_;

    static {
        // The static block registers the default instance, so the runtime can find it by class.
        GeneratedMessageLite.registerDefaultInstance(FlagMessage.class, DEFAULT_INSTANCE);
    }
}
