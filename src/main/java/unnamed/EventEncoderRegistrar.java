/*
 * Registers two MessageEvent encoding configurations, numbered 1 and 2 with the default strategy,
 * with EncoderRegistry once, when the class initializes. The INSTANCE singleton encodes no value.
 */
package unnamed;

public final class EventEncoderRegistrar implements Encoder {
    public static final EventEncoderRegistrar INSTANCE = new EventEncoderRegistrar();

    static {
        EncoderRegistry.register(EncoderRegistry.configure(MessageEvent.class, new EncodingConfig(1, EncodingStrategy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.configure(MessageEvent.class, new EncodingConfig(2, EncodingStrategy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // No value can be encoded: null fails with a NullPointerException, anything else with a ClassCastException.
        if (value == null) {
            // The cast runs first, so a non-null context of another type throws ClassCastException
            // even when value is null.
            dg1 encoderContext = (dg1) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
