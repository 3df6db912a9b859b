/*
 * Registers four encoder entries for MessageEvent when the class is first initialized, and exposes
 * one shared instance. Its encode method ends in an exception on every path.
 */
package unnamed;

public final class ClientInfoEncoder implements cg1 {
   public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();

   @Override
   public final void encode(Object value, Object context) {
      if (value == null) {
         dg1 encoderContext = (dg1)context;
         // The cast runs first, so a non-dg1 context gives ClassCastException. Otherwise throw null
         // raises NullPointerException.
         throw null;
      }
      // A non-null value is not looked at; it always raises ClassCastException.
      throw new ClassCastException();
   }

   static {
      // This block runs once, after INSTANCE has been created, because static members initialize
      // in source order.
      Class<MessageEvent> eventClass = MessageEvent.class;
      EncodingStrategy strategy = EncodingStrategy.DEFAULT;
      // The four calls differ only in the config number, 1 through 4; the strategy is DEFAULT each
      // time.
      EncoderRegistry.register(EncoderRegistry.create(eventClass, new EncodingConfig(1, strategy)));
      strategy = EncodingStrategy.DEFAULT;
      EncoderRegistry.register(EncoderRegistry.create(eventClass, new EncodingConfig(2, strategy)));
      strategy = EncodingStrategy.DEFAULT;
      EncoderRegistry.register(EncoderRegistry.create(eventClass, new EncodingConfig(3, strategy)));
      strategy = EncodingStrategy.DEFAULT;
      EncoderRegistry.register(EncoderRegistry.create(eventClass, new EncodingConfig(4, strategy)));
   }
}
