/*
 * Converts the RustBuffer from a finished sendBizMessage future into a byte array through
 * FfiConverterOptionalByteArray.lift. The Object overload only casts the argument and delegates.
 */
package uniffi.els;

import unnamed.ExceptionHandler;
import unnamed.LambdaBase;

final class UniElsConnection$sendBizMessage$6 extends LambdaBase implements ExceptionHandler
{

    public static final UniElsConnection$sendBizMessage$6 INSTANCE = new UniElsConnection$sendBizMessage$6();

    public UniElsConnection$sendBizMessage$6()
    {
        super(1);
    }

    public final byte[] invoke(RustBuffer.ByValue result)
    {
        return (byte[])FfiConverterOptionalByteArray.INSTANCE.lift(result);
    }

    @Override
    public Object invoke(Object p1)
    {
        return this.invoke((RustBuffer.ByValue)p1);
    }
}
