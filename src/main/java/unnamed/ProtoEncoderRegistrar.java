/*
 * Registers MessageEvent encoding configurations 1 and 2, both with the default strategy, once,
 * when the class loads. The INSTANCE singleton has an encode method that never returns normally.
 */
package unnamed;

public final class ProtoEncoderRegistrar implements Encoder {
    public static final ProtoEncoderRegistrar INSTANCE = new ProtoEncoderRegistrar();

    static {
        Class<MessageEvent> cls = MessageEvent.class;
        EncoderRegistry.register(EncoderRegistry.configure(cls, new EncodingConfig(1, EncodingStrategy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(cls, new EncodingConfig(2, EncodingStrategy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // No value can be encoded: null fails with a NullPointerException, anything else with a ClassCastException.
        if (value == null) {
            // Because the cast comes first, a null value with a non-null context of another type
            // fails with ClassCastException.
            dg1 encoderContext = (dg1) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
