/*
 * Reference bound to a receiver. Invoking it returns the receiver's simple class name, for example
 * "String" for a String receiver, and getFunction returns the reference itself.
 */
package unnamed;

public final class SimpleNameFunction extends PropertyReferenceBase implements NoArgFunction {
    @Override
    public final ReflectedCallable getFunction() {
        ReflectionSupport.factory.getClass();
        return this;
    }

    @Override
    public final Object invoke() {
        return receiver.getClass().getSimpleName();
    }

    public SimpleNameFunction(Object receiver, Class owner, String name, String signature) {
        super(receiver, owner, name, signature);
    }
}
