/*
 * Holds an immutable record of five values: a result, an optional cancel handler, an
 * onCancellation function, an idempotent-resume token and a cancel cause. Instances are never
 * changed; the static copy and the masked constructor build variants, where set mask bits choose
 * between the old value, the passed value or null. equals and hashCode both use all five fields
 * and treat null as an ordinary value.
 */
package unnamed;

public final class CompletedContinuation {
   public final Object result;
   public final ErrorListener cancelHandler;
   public final TriFunction onCancellation;
   public final Object idempotentResume;
   public final Throwable cancelCause;

   // Bit 2 of mask keeps the original cancel handler, bit 16 the original cancel cause.
   public static CompletedContinuation copy(CompletedContinuation original, ErrorListener cancelHandler, Throwable cancelCause, int mask) {
      if((mask & 2) != 0) {
         cancelHandler = original.cancelHandler;
      }

      if((mask & 16) != 0) {
         cancelCause = original.cancelCause;
      }

      // result, onCancellation and idempotentResume always come from original; only the handler
      // and cause can change. Example: mask 2 keeps the old handler but takes the cause argument
      // as passed, even if it is null.
      return new CompletedContinuation(original.result, cancelHandler, original.onCancellation, original.idempotentResume, cancelCause);
   }

   public CompletedContinuation(Object result, ErrorListener cancelHandler, TriFunction onCancellation, Object idempotentResume, Throwable cancelCause) {
      this.result = result;
      this.cancelHandler = cancelHandler;
      this.onCancellation = onCancellation;
      this.idempotentResume = idempotentResume;
      this.cancelCause = cancelCause;
   }

   // Each set bit of mask (2, 4, 16) replaces the matching argument with null.
   public CompletedContinuation(Object result, ErrorListener cancelHandler, TriFunction onCancellation, Throwable cancelCause, int mask) {
      // idempotentResume is always null with this constructor. Example: mask 6 drops both the
      // handler and onCancellation, keeping only result and cause.
      this(result, (mask & 2) != 0?null:cancelHandler, (mask & 4) != 0?null:onCancellation, null, (mask & 16) != 0?null:cancelCause);
   }

   public final boolean equals(Object other) {
      // The same instance is equal at once; otherwise the other object must be a
      // CompletedContinuation whose five fields all match, checked in field order.
      if(this != other) {
         if(!(other instanceof CompletedContinuation)) {
            return false;
         }

         CompletedContinuation that = (CompletedContinuation)other;
         if(!ObjectEquality.areEqual(this.result, that.result)) {
            return false;
         }

         if(!ObjectEquality.areEqual(this.cancelHandler, that.cancelHandler)) {
            return false;
         }

         if(!ObjectEquality.areEqual(this.onCancellation, that.onCancellation)) {
            return false;
         }

         if(!ObjectEquality.areEqual(this.idempotentResume, that.idempotentResume)) {
            return false;
         }

         if(!ObjectEquality.areEqual(this.cancelCause, that.cancelCause)) {
            return false;
         }
      }

      return true;
   }

   public final int hashCode() {
      Object value = this.result;
      int causeHash = 0;
      int resultHash;
      if(value == null) {
         resultHash = 0;
      } else {
         resultHash = value.hashCode();
      }

      value = this.cancelHandler;
      int handlerHash;
      if(value == null) {
         handlerHash = 0;
      } else {
         handlerHash = value.hashCode();
      }

      value = this.onCancellation;
      int cancellationHash;
      if(value == null) {
         cancellationHash = 0;
      } else {
         cancellationHash = value.hashCode();
      }

      value = this.idempotentResume;
      int resumeHash;
      if(value == null) {
         resumeHash = 0;
      } else {
         resumeHash = value.hashCode();
      }

      Throwable cause = this.cancelCause;
      if(cause != null) {
         causeHash = cause.hashCode();
      }

      // Each null field counts as 0 and int overflow wraps. Example: only result set, with hash 1,
      // gives 31^4 = 923521; only cancelCause set, with hash 5, gives 5.
      return (((resultHash * 31 + handlerHash) * 31 + cancellationHash) * 31 + resumeHash) * 31 + causeHash;
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("CompletedContinuation(result=");
      builder.append(this.result);
      builder.append(", cancelHandler=");
      builder.append(this.cancelHandler);
      builder.append(", onCancellation=");
      builder.append(this.onCancellation);
      builder.append(", idempotentResume=");
      builder.append(this.idempotentResume);
      builder.append(", cancelCause=");
      builder.append(this.cancelCause);
      builder.append(')');
      return builder.toString();
   }
}
