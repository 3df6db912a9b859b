/*
 * Zero-argument callback that passes one of two fixed actions to the settings' handler, chosen by
 * index, and returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class CallbackInvoker implements ZeroArgFunction {
	public final int index;
	public final LoggerSettings settings;

	public CallbackInvoker(LoggerSettings settings, int index) {
		this.index = index;
		this.settings = settings;
	}

	@Override
	public final Object invoke() {

		LoggerSettings settings = this.settings;
		// Index 0 sends PrimaryAction; every other value, including negatives, sends
		// SecondaryAction.
		switch (this.index) {
			case 0: {
				ExceptionHandler handler = (ExceptionHandler) settings.handler;
				handler.invoke(PrimaryAction.INSTANCE);
				return  Unit.INSTANCE;
			}
			default: {
				ExceptionHandler handler = (ExceptionHandler) settings.handler;
				handler.invoke(SecondaryAction.INSTANCE);
				return  Unit.INSTANCE;
			}
		}
	}
}
