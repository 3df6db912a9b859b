/*
 * Function-reference object for a two-argument lockWithoutOwner(Mutex, Continuation) call, exposed
 * as the singleton LOCK_WITHOUT_OWNER.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LockWithoutOwnerFunction extends FunctionReferenceBase implements TwoArgFunction {
    public static final LockWithoutOwnerFunction LOCK_WITHOUT_OWNER;

    static {
        LOCK_WITHOUT_OWNER = new LockWithoutOwnerFunction(2, SystemProperties.class, "lockWithoutOwner", "lockWithoutOwner(Lkotlinx/coroutines/sync/Mutex;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1);
    }

    public LockWithoutOwnerFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object mutex, Object continuation) {
        // lock may suspend. The suspension marker is returned unchanged so the caller suspends
        // too, and any other result becomes Unit.INSTANCE.
        Object result = ((SuspendingMutex)mutex).lock((Continuation)continuation);
        return result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
