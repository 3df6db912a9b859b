/*
 * Completion handler whose kind field picks the action run on invoke: kind 1 forwards the cause to
 * an exception handler, kind 0 disposes a handle, and any other kind resumes a continuation with
 * the job's current state.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

public final class ResumeHandler
extends ContinuationBase {
    public final int kind;
    public final Object target;

    public ResumeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean canCancel() {
        // Every kind returns false, so no handler of this type reports itself as cancellable.
        return switch (this.kind) {
            case 0 -> false;
            case 1 -> false;
            default -> false;
        };
    }

    @Override
    public final void invoke(Throwable cause) {
        Object target = this.target;
        switch (this.kind) {
            case 1: {
                ((ExceptionHandler)target).invoke(cause);
                return;
            }
            case 0: {
                ((DisposableHandle)target).dispose();
                return;
            }
        }
        CompletionJob job = this.getJob();
        Object state = CompletionJob.STATE_UPDATER.get(job);
        Resumable continuation = (ContinuationImpl)target;
        // A failure state resumes with a failure result holding its cause; any other state is
        // unboxed and passed as a success value.
        if (state instanceof FailureState) {
            continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(((FailureState)state).cause)));
        } else {
            continuation.resumeWith(Result.constructor_impl(StateUtil.unboxState(state)));
        }
    }
}
