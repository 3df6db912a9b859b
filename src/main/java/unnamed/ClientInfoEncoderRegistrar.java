/*
 * When the class is initialized, registers three encoding configs for MessageEvent, numbered 1 to
 * 3 and all using the default strategy, and exposes a single shared INSTANCE. encode never returns
 * normally: it throws on a null value and throws ClassCastException on any other value.
 */
package unnamed;

public final class ClientInfoEncoderRegistrar implements Encoder {
   public static final ClientInfoEncoderRegistrar INSTANCE = new ClientInfoEncoderRegistrar();

   static {
      EncoderRegistry.register(EncoderRegistry.config(MessageEvent.class, new EncodingConfig(1, EncodingStrategy.DEFAULT)));
      EncoderRegistry.register(EncoderRegistry.config(MessageEvent.class, new EncodingConfig(2, EncodingStrategy.DEFAULT)));
      EncoderRegistry.register(EncoderRegistry.config(MessageEvent.class, new EncodingConfig(3, EncodingStrategy.DEFAULT)));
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
