package unnamed;

public final class ConfigEncoderRegistrar implements Encoder {
   public static final ConfigEncoderRegistrar INSTANCE = new ConfigEncoderRegistrar();

   static {
      // Registers MessageEvent with tag 1 and the DEFAULT strategy, once, on first class
      // initialization.
      EncoderRegistry.register(EncoderRegistry.config(MessageEvent.class, new EncodingConfig(1, EncodingStrategy.DEFAULT)));
   }

   @Override
   public final void encode(Object value, Object context) {
      if(value == null) {
         // Only the context cast is checked before giving up on a null value.
         ObjectEncoderContext ctx = (ObjectEncoderContext)context;
         throw null;
      }else {
         throw new ClassCastException();
      }
   }
}
