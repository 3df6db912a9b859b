/*
 * Converts the RustBuffer from a finished queryCurrentEvent future into a UniElsEvent through
 * FfiConverterTypeUniElsEvent.lift. The Object overload only casts the argument and delegates.
 */
package uniffi.els;

import unnamed.ExceptionHandler;
import unnamed.LambdaBase;

final class UniElsConnection$queryCurrentEvent$6 extends LambdaBase implements ExceptionHandler
{

    public static final UniElsConnection$queryCurrentEvent$6 INSTANCE = new UniElsConnection$queryCurrentEvent$6();

    public UniElsConnection$queryCurrentEvent$6()
    {
        super(1);
    }

    public final UniElsEvent invoke(RustBuffer.ByValue result)
    {
        return (UniElsEvent)FfiConverterTypeUniElsEvent.INSTANCE.lift(result);
    }

    @Override
    public Object invoke(Object p1)
    {
        return this.invoke((RustBuffer.ByValue)p1);
    }
}
