/*
 * Holds the resume state of one suspended ContinuationRunner step: a label, the last resumed
 * result and two saved SuspendResult values.
 */
package unnamed;

public final class ContinuationState extends BaseContinuation {
    public final ContinuationRunner owner;
    public int labelState;
    public Object lastResult;
    public SuspendResult firstArg;
    public SuspendResult secondArg;

    public ContinuationState(ContinuationRunner owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        // The high bit is set before re-entering runStep, and the other label bits are kept
        // unchanged.
        this.labelState |= 0x80000000;
        return ContinuationRunner.runStep(this.owner, this);
    }
}
