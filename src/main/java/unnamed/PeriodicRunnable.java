package unnamed;

import com.welvemex.nova.IncomingCallActivity;

/**
 * Checks about once a second whether the incoming call screen's call is still pending, and
 * finishes the screen once it is not. IncomingCallActivity.onDestroy removes it from the handler.
 */
public final class PeriodicRunnable implements Runnable {
    public final IncomingCallActivity activity;

    /** kind is the number the activity passes (9); this task has no other kind. */
    public PeriodicRunnable(int kind, IncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isCallPending()) {
            activity.finish();
        } else {
            activity.handler.postDelayed(this, 1000L);
        }
    }
}
