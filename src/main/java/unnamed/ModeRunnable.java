/*
 * Runs a task and reports a failure to the future held in the holder, with the mode choosing how.
 */
package unnamed;

public final class ModeRunnable implements Runnable {
	public final int mode;
	public final Runnable task;
	public final CallbackHolder holder;

	public ModeRunnable(Runnable runnable, CallbackHolder holder, int mode) {
		this.mode = mode;
		this.holder = holder;
		task = runnable;
	}

	@Override
	public final void run() {

		// Mode 0 records an exception and rethrows it; mode 1 records and swallows it; any other
		// mode also completes the future with null on success.
		switch (mode) {
			case 0: {
				try {
					task.run();
					return;
				} catch (Exception e) {
					ResultFuture tcs = (ResultFuture) holder.target;
					tcs.setException(e);
					throw e;
				}
			}
			case 1: {
				try {
					task.run();
				} catch (Exception e) {
					ResultFuture tcs = (ResultFuture) holder.target;
					tcs.setException(e);
				}
				return;
			}
			default: {
				ResultFuture tcs = (ResultFuture) holder.target;
				try {
					task.run();
					tcs.setResult(null);
				} catch (Exception e2) {
					tcs.setException(e2);
				}
				break;
			}

		}

	}
}
