/*
 * Resumes a suspended MessageClient.awaitReply call: invokeSuspend stores the result, sets the
 * sign bit of label and calls awaitReply again with itself as continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendResumeContinuation extends BaseContinuation {
   public Object result;
   public int label;
   public final MessageClient owner;

   public SuspendResumeContinuation(MessageClient owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.awaitReply(null, this);
   }
}
