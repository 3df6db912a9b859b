/*
 * Message class built on GeneratedMessageLite whose dispatchMethod answers numbered requests from
 * the base class. It can return a byte, a RawMessageInfo built from the shared default instance
 * and a table of verifiers and ConfigEntry, a fresh instance, a holder, or the default instance
 * itself.
 */
package unnamed;

public final class SettingsMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final SettingsMessage DEFAULT_INSTANCE;
   private int flags_;
   private int limit_;
   private String label_ = "";
   private int size_;
   private int timeout_;
   private String name_ = "";
   private ConfigSection section_;
   /**
    * The list fields start as the shared empty lists, and the strings start empty.
    */
   private ProtoList items_ = ProtoArrayList.EMPTY;
   private int type_;
   private IntProtoList values_ = IntProtoArrayList.EMPTY;
   private int memoizedSize = -1;

   @Override
   public final Object dispatchMethod(int method, GeneratedMessageLite arg) {
      // Request numbers start at 1, so 1 returns byte 1, 3 builds the message info, 4 creates a
      // new instance, 5 wraps the default in a holder, and 6 returns the default. Request 2 and
      // any unknown number return null.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            return null;
         case 2:
            Object[] objects = new Object[]{"", "", FieldTypeConstants.firstEnumVerifier, "", ConfigEntry.class, "", "", "", "", FieldTypeConstants.secondEnumVerifier, "", FieldTypeConstants.thirdEnumVerifier, "", "", "", FieldTypeConstants.fourthEnumVerifier};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new SettingsMessage();
         case 4:
            return new MessageInfoHolder(24, DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   static {
      // The default instance is created and registered once at class load, before dispatchMethod
      // can hand it out.
      SettingsMessage instance = new SettingsMessage();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(SettingsMessage.class, instance);
   }
}
