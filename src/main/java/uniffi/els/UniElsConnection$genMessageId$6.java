/*
 * Turns the raw int from a finished genMessageId future into a result:
 * FfiConverterUInt.lift_OGnWXxg converts it, and the Object overload wraps that int in a new
 * MessageId.
 */
package uniffi.els;

import unnamed.ExceptionHandler;
import unnamed.LambdaBase;
import unnamed.MessageId;

final class UniElsConnection$genMessageId$6 extends LambdaBase implements ExceptionHandler
{

    public static final UniElsConnection$genMessageId$6 INSTANCE = new UniElsConnection$genMessageId$6();

    public UniElsConnection$genMessageId$6()
    {
        super(1);
    }

    public final int invoke_OGnWXxg(int result)
    {
        return FfiConverterUInt.INSTANCE.lift_OGnWXxg(result);
    }


    @Override
    public Object invoke(Object p1){
        // A null or non-numeric argument throws here while it is being unboxed.
        return new MessageId(this.invoke_OGnWXxg(((Number)p1).intValue()));
    }

}
