/*
 * Forwards a future handle, a continuation callback and a data word to the native poll function
 * for void futures. sendPing_t3GQkyU$suspendImpl passes INSTANCE as its poll step.
 */
package uniffi.els;

import kotlin.Unit;

import unnamed.LambdaBase;
import unnamed.TriFunction;

final class UniElsConnection$sendPing$3 extends LambdaBase implements TriFunction
{

    public static final UniElsConnection$sendPing$3 INSTANCE = new UniElsConnection$sendPing$3();

    public UniElsConnection$sendPing$3()
    {
        super(3);
    }

    public final void invoke(long handle, UniffiRustFutureContinuationCallback callback, long data)
    {
        UniffiLib.Companion.getINSTANCE$els_release().ffi_els_rust_future_poll_void(handle, callback, data);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3)
    {
        // Unboxing through Number makes a null argument throw before the native call.
        this.invoke(((Number)p1).longValue(), (UniffiRustFutureContinuationCallback)p2, ((Number)p3).longValue());
        return Unit.INSTANCE;
    }
}
