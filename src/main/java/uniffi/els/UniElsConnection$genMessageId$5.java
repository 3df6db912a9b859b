/*
 * Frees a u32 future by passing its handle to the native free function.
 * genMessageId_OGnWXxg$suspendImpl hands INSTANCE to uniffiRustCallAsync for this step.
 */
package uniffi.els;

import kotlin.Unit;

import unnamed.ExceptionHandler;
import unnamed.LambdaBase;

final class UniElsConnection$genMessageId$5 extends LambdaBase implements ExceptionHandler
{

    public static final UniElsConnection$genMessageId$5 INSTANCE = new UniElsConnection$genMessageId$5();

    public UniElsConnection$genMessageId$5()
    {
        super(1);
    }

    public final void invoke(long handle)
    {
        UniffiLib.Companion.getINSTANCE$els_release().ffi_els_rust_future_free_u32(handle);
    }

    @Override
    public Object invoke(Object p1)
    {
        this.invoke(((Number)p1).longValue());
        return Unit.INSTANCE;
    }
}
