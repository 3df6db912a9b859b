package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvemex.nova.IncomingCallActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Takes down an incoming call screen when the CALL_CLOSED broadcast that
 * CallNotificationHelper.close sends names the screen's call.
 */
public final class CallClosedReceiver extends BroadcastReceiver {
    public final IncomingCallActivity activity;

    /** kind is the number the activity passes (1); this receiver has no other kind. */
    public CallClosedReceiver(int kind, IncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast for another call leaves the screen open.
        if (Intrinsics.areEqual(intent.getStringExtra("callId"), activity.callId)) {
            activity.finish();
        }
    }
}
