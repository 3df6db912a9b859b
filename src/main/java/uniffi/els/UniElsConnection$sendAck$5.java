/*
 * Frees a void future by passing its handle to the native free function.
 * sendAck_lBUiN5w$suspendImpl hands INSTANCE to uniffiRustCallAsync for this step.
 */
package uniffi.els;

import kotlin.Unit;

import unnamed.ExceptionHandler;
import unnamed.LambdaBase;

final class UniElsConnection$sendAck$5 extends LambdaBase implements ExceptionHandler
{

    public static final UniElsConnection$sendAck$5 INSTANCE = new UniElsConnection$sendAck$5();

    public UniElsConnection$sendAck$5()
    {
        super(1);
    }

    public final void invoke(long handle)
    {
        UniffiLib.Companion.getINSTANCE$els_release().ffi_els_rust_future_free_void(handle);
    }

    @Override
    public Object invoke(Object p1)
    {
        // A null argument throws while it is being unboxed.
        this.invoke(((Number)p1).longValue());
        return Unit.INSTANCE;
    }
}
