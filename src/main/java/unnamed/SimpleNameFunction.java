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

    public SimpleNameFunction(Object obj, Class cls, String str, String str2) {
        super(obj, cls, str, str2);
    }
}
