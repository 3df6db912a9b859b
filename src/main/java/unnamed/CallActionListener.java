package unnamed;

import android.content.Intent;
import android.view.View;

import com.welvemex.nova.IncomingCallActivity;

/**
 * A button of the incoming call screen: "accept" or "end". It opens MainActivity with the call,
 * whose handleLaunchIntent hands the action to the engine side, and closes the screen.
 */
public final class CallActionListener implements View.OnClickListener {
    public final IncomingCallActivity activity;
    public final String action;

    public CallActionListener(IncomingCallActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = LaunchIntents.mainIntent(activity)
            .putExtra("voiceCallId", activity.callId)
            .putExtra("voiceCallAction", action)
            // MainActivity forwards the call only when this equals the stored push account.
            .putExtra("recipientId", activity.getIntent().getStringExtra("recipientId"));
        activity.startActivity(intent);
        activity.finish();
    }
}
