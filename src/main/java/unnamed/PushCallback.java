package unnamed;

import android.util.Log;

import com.welvemex.nova.MainActivity;
import com.xiao.imappios.R;

import kotlin.text.StringsKt;

/**
 * Listens to a finished Firebase token task (kind 5). A non-blank token is sent to the engine side
 * as "deviceToken" and the registration is answered with true; anything else fails it with
 * push_register.
 */
public final class PushCallback implements TaskListener {
    public final int kind;
    public final MainActivity activity;
    public final ResultCallback result;

    public PushCallback(int kind, MainActivity activity, ResultCallback result) {
        this.kind = kind;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onComplete(CompletableTask task) {
        Object token = task.exception == null ? task.result : null;
        if (!(token instanceof String) || StringsKt.isBlank((String) token)) {
            Log.w("NovaPushRegistration", "provider=firebase result=failed", task.exception);
            result.error("push_register", activity.getString(R.string.nova_push_register_failed), null);
            return;
        }
        Log.i("NovaPushRegistration", "provider=firebase result=registered");
        // The Firebase token goes over as it is, the same form NovaMessagingService.d keeps as
        // pendingToken.
        MethodChannel channel = activity.channel;
        if (channel != null) {
            channel.invokeMethod("deviceToken", token, null);
        }
        result.success(true);
    }
}
