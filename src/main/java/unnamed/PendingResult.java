package unnamed;

/**
 * A picker flow that waits for its activity result; result is the channel call to answer.
 */
public final class PendingResult {
    public final ResultCallback result;

    public PendingResult(ResultCallback result) {
        this.result = result;
    }
}
