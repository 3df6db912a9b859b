/*
 * Singleton Encoder whose static block registers three descriptors for MessageEvent through
 * EncoderRegistry. Each descriptor uses an EncodingConfig with the numbers 1, 2 and 3 and the
 * DEFAULT strategy.
 */
package unnamed;

public final class DataEncoderRegistrar implements Encoder {
    public static final DataEncoderRegistrar INSTANCE;

    static {
        INSTANCE = new DataEncoderRegistrar();
        Class eventClass = MessageEvent.class;
        EncodingStrategy strategy = EncodingStrategy.DEFAULT;
        EncoderRegistry.register(EncoderRegistry.describe(eventClass, new EncodingConfig(1, strategy)));
        strategy = EncodingStrategy.DEFAULT;
        EncoderRegistry.register(EncoderRegistry.describe(eventClass, new EncodingConfig(2, strategy)));
        strategy = EncodingStrategy.DEFAULT;
        EncoderRegistry.register(EncoderRegistry.describe(eventClass, new EncodingConfig(3, strategy)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if(value == null) {
            ObjectEncoderContext encoderContext = (ObjectEncoderContext)context;
            throw null;
        }

        throw new ClassCastException();
    }
}
