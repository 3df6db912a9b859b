/*
 * Provides a shared three-argument function reference, REGISTER_SELECT, that registers a select
 * clause to wait for a JoinableTask. invoke reads the task state in a loop: a finished task
 * completes the clause with Unit at once, while an incomplete one is started and, once tryStart is
 * non-negative, gets a JoinCompletionNode whose disposable handle is kept on the registration.
 */
package unnamed;

import kotlin.Unit;

public final class RegisterSelectFunction extends FunctionReferenceBase implements TriFunction {
   public static final RegisterSelectFunction REGISTER_SELECT = new RegisterSelectFunction(3, JoinableTask.class, "registerSelectForOnJoin", "registerSelectForOnJoin(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

   public RegisterSelectFunction(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   public final Object invoke(Object job, Object select, Object param) {
      JoinableTask task = (JoinableTask)job;
      SelectRegistration registration = (SelectRegistration)select;
      while(true) {
         Object state = JoinableTask.stateUpdater.get(task);
         if(!(state instanceof IncompleteState)) {
            // Already finished: the select clause completes at once.
            registration.result = Unit.INSTANCE;
         } else {
            // A negative result means the state changed meanwhile; read it again.
            if(task.tryStart(state) < 0) {
               continue;
            }

            registration.disposable = CompletionHandles.register(task, true, new JoinCompletionNode(task, registration, 1));
         }

         return Unit.INSTANCE;
      }
   }
}
