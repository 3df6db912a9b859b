/*
 * Registers five property descriptors for MessageEvent, numbered 1 to 5 with the default strategy,
 * when the class is first initialized, and exposes one shared instance. Its encode method never
 * writes output and throws for every input, as the comment at that method describes.
 */
package unnamed;

public final class ProtoEncoder implements Encoder {
    /**
     * Shared instance, created during the same class initialization that runs the registrations
     * below.
     */
    public static final ProtoEncoder INSTANCE = new ProtoEncoder();

    static {
        EncoderRegistry.toDescriptor(EncoderRegistry.createProperty(MessageEvent.class, new EncodingConfig(1, EncodingStrategy.DEFAULT)));
        EncoderRegistry.toDescriptor(EncoderRegistry.createProperty(MessageEvent.class, new EncodingConfig(2, EncodingStrategy.DEFAULT)));
        EncoderRegistry.toDescriptor(EncoderRegistry.createProperty(MessageEvent.class, new EncodingConfig(3, EncodingStrategy.DEFAULT)));
        EncoderRegistry.toDescriptor(EncoderRegistry.createProperty(MessageEvent.class, new EncodingConfig(4, EncodingStrategy.DEFAULT)));
        EncoderRegistry.toDescriptor(EncoderRegistry.createProperty(MessageEvent.class, new EncodingConfig(5, EncodingStrategy.DEFAULT)));
    }

    // The encoded type has no instances: null fails on the missing value, anything else on its type.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
