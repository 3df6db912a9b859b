/*
 * Passes a future handle and a call status object to the native complete function for void
 * futures. Nothing comes back, so the Object overload returns Unit; disconnect passes INSTANCE to
 * uniffiRustCallAsync.
 */
package uniffi.els;

import kotlin.Unit;

import unnamed.LambdaBase;
import unnamed.BiFunction;

final class UniElsConnection$disconnect$4 extends LambdaBase implements BiFunction
{

    public static final UniElsConnection$disconnect$4 INSTANCE = new UniElsConnection$disconnect$4();

    public UniElsConnection$disconnect$4()
    {
        super(2);
    }

    public final void invoke(long handle, UniffiRustCallStatus status)
    {
        UniffiLib.Companion.getINSTANCE$els_release().ffi_els_rust_future_complete_void(handle, status);
    }

    @Override
    public Object invoke(Object p1, Object p2)
    {
        this.invoke(((Number)p1).longValue(), (UniffiRustCallStatus)p2);
        return Unit.INSTANCE;
    }
}
