/*
 * Forwards a future handle, a continuation callback and a data word to the native poll function
 * for void futures. disconnect$suspendImpl hands the shared INSTANCE to uniffiRustCallAsync in the
 * poll position.
 */
package uniffi.els;

import kotlin.Unit;

import unnamed.LambdaBase;
import unnamed.TriFunction;

final class UniElsConnection$disconnect$3 extends LambdaBase implements TriFunction
{

    public static final UniElsConnection$disconnect$3 INSTANCE = new UniElsConnection$disconnect$3();

    public UniElsConnection$disconnect$3()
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
        // Unboxing through Number accepts any boxed numeric type, but a null or non-numeric
        // argument throws before native code runs.
        this.invoke(((Number)p1).longValue(), (UniffiRustFutureContinuationCallback)p2, ((Number)p3).longValue());
        return Unit.INSTANCE;
    }
}
