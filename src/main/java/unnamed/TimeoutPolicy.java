package unnamed;

public interface TimeoutPolicy {
   TimeoutValue DEFAULT_TIMEOUT = new TimeoutValue(6000L, 0);

   // Builds the second timeout value while the interface is initialized.
   static boolean initialize() {
      return new TimeoutValue(6000L, 1) != null;
   }

   /**
    * Interface fields are implicitly static, so this runs once and is always true.
    */
   boolean initialized = initialize();

   long getTimeoutMillis();

   TimeoutTask createTask(TaskRequest request);
}
