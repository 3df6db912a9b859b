/*
 * Holds one shared encoder whose encode method throws on every input, and on class load registers
 * five MessageEvent encoding configurations, one per field number 1 to 5, all with the default
 * strategy.
 */
package unnamed;

public final class ProtoEncoder2 implements Encoder {

    public static final ProtoEncoder2 INSTANCE = new ProtoEncoder2();

    @Override
    public final void encode(Object source, Object encoderContext) {
        if (source == null) {
            // The cast runs before the throw, so a context of another type raises
            // ClassCastException rather than the NullPointerException from throw null.
            final ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
            throw null;
        } else {
            // Any non-null source is rejected here, whatever its type.
            throw new ClassCastException();
        }
    }


    private static final int RECORD_UID_FIELD_NUM = 1;
    private static final int FROM_FIELD_NUM = 2;
    private static final int TO_FIELD_NUM = 3;
    private static final int DATA_FIELD_NUM = 4;
    private static final int METADATA_FIELD_NUM = 5;

    static {
        // Runs once at class initialization, configuring MessageEvent with each field number in
        // ascending order.
        EncoderRegistry.register(EncoderRegistry.configure(MessageEvent.class,
                new EncodingConfig(RECORD_UID_FIELD_NUM, EncodingStrategy.DEFAULT)));

        EncoderRegistry.register(EncoderRegistry.configure(MessageEvent.class,
                new EncodingConfig(FROM_FIELD_NUM, EncodingStrategy.DEFAULT)));

        EncoderRegistry.register(EncoderRegistry.configure(MessageEvent.class,
                new EncodingConfig(TO_FIELD_NUM, EncodingStrategy.DEFAULT)));

        EncoderRegistry.register(EncoderRegistry.configure(MessageEvent.class,
                new EncodingConfig(DATA_FIELD_NUM, EncodingStrategy.DEFAULT)));

        EncoderRegistry.register(EncoderRegistry.configure(MessageEvent.class,
                new EncodingConfig(METADATA_FIELD_NUM, EncodingStrategy.DEFAULT)));
    }

}
