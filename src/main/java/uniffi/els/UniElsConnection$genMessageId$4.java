/*
 * Calls the native complete function for u32 futures with the handle and a call status object, and
 * returns the raw Integer it yields. The Object overload passes that boxed value on unchanged.
 */
package uniffi.els;

import unnamed.LambdaBase;
import unnamed.BiFunction;

final class UniElsConnection$genMessageId$4 extends LambdaBase implements BiFunction
{

    public static final UniElsConnection$genMessageId$4 INSTANCE = new UniElsConnection$genMessageId$4();

    public UniElsConnection$genMessageId$4()
    {
        super(2);
    }

    public final Integer invoke(long handle, UniffiRustCallStatus status)
    {
        return UniffiLib.Companion.getINSTANCE$els_release().ffi_els_rust_future_complete_u32(handle, status);
    }

    @Override
    public Object invoke(Object p1, Object p2)
    {
        return this.invoke(((Number)p1).longValue(), (UniffiRustCallStatus)p2);
    }
}
