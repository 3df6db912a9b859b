/*
 * Serves as the result conversion for disconnect: its future yields no value, so both overloads
 * ignore their argument and the Object overload returns Unit.
 */
package uniffi.els;

import kotlin.Unit;

import unnamed.ExceptionHandler;
import unnamed.LambdaBase;

final class UniElsConnection$disconnect$6 extends LambdaBase implements ExceptionHandler
{

    public static final UniElsConnection$disconnect$6 INSTANCE = new UniElsConnection$disconnect$6();

    public UniElsConnection$disconnect$6()
    {
        super(1);
    }

    public final void invoke(Unit result)
    {
        // A Unit result carries nothing to convert.
    }

    @Override
    public Object invoke(Object p1)
    {
        this.invoke((Unit)p1);
        return Unit.INSTANCE;
    }
}
