/*
 * Bound reference whose invoke returns the simple class name of its receiver; getSelf null-checks
 * the shared reflection factory and returns itself.
 */
package unnamed;

public final class SimpleNameGetter extends BoundMemberReference implements ZeroArgFunction {
	public SimpleNameGetter(Object receiver, Class owner, String name, String signature) {
		super(receiver, owner, name, signature);
	}

	@Override
	public final ReflectedMember getSelf() {
		ReflectionSupport.factory.getClass();
		return this;
	}

	@Override
	public final Object invoke() {
		return this.receiver.getClass().getSimpleName();
	}
}
