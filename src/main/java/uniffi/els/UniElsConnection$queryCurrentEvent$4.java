/*
 * Calls the native complete function for RustBuffer futures with the handle and a call status
 * object, and returns the RustBuffer.ByValue it yields. queryCurrentEvent$6 later turns that
 * buffer into an event.
 */
package uniffi.els;

import unnamed.LambdaBase;
import unnamed.BiFunction;

final class UniElsConnection$queryCurrentEvent$4 extends LambdaBase implements BiFunction
{

    public static final UniElsConnection$queryCurrentEvent$4 INSTANCE = new UniElsConnection$queryCurrentEvent$4();

    public UniElsConnection$queryCurrentEvent$4()
    {
        super(2);
    }

    public final RustBuffer.ByValue invoke(long handle, UniffiRustCallStatus status)
    {
        return UniffiLib.Companion.getINSTANCE$els_release().ffi_els_rust_future_complete_rust_buffer(handle, status);
    }

    @Override
    public Object invoke(Object p1, Object p2)
    {
        return this.invoke(((Number)p1).longValue(), (UniffiRustCallStatus)p2);
    }
}
