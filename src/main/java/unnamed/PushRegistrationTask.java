/*
 * Reports the outcome of a push registration attempt, with mode choosing the branch. Mode 0 treats
 * deviceId as a failure code: it clears PushRegistrar.initialized and reports an error. Any other
 * mode treats it as the device id: a usable id sets the flag, sends the token to Dart and reports
 * success. Each branch finishes the caller's ResultCallback only if the shared SetupGuard is not
 * yet done and then marks it done, so a later run against the same guard only logs.
 */
package unnamed;

import android.util.Log;

import com.welvemex.nova.MainActivity;
import com.xiao.imappios.R;

import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class PushRegistrationTask implements Runnable {

    public final String deviceId;
    public final SetupGuard registration;
    public final ResultCallback callback;
    public final MainActivity activity;
    public final int mode;

    public PushRegistrationTask(String deviceId, SetupGuard registration, ResultCallback callback, MainActivity activity, int mode) {
        this.mode = mode;
        this.deviceId = deviceId;
        this.registration = registration;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                PushRegistrar.initialized = false;
                // The failure code is logged only if it fully matches the pattern; otherwise, or
                // when it is null, the log shows "unavailable".
                String code = deviceId;

                if (code != null) {
                    Pattern codePattern = Pattern.compile("");
                    if (!codePattern.matcher(code).matches()) {
                        code = null;
                    }

                    if (code == null) {
                        code = "unavailable";
                    }
                } else {
                    code = "unavailable";
                }

                Log.w("NovaPushRegistration", "provider=aliyun result=failed code=" + code);

                // If an earlier run already answered through this guard, the error is logged but
                // not sent again.
                if (!registration.done) {
                    registration.done = true;
                    callback.error(
                            "push_register",
                            activity.getString(R.string.nova_push_register_failed),
                            null);
                }
                break;
            default:
                String token = deviceId;
                // A null or blank id, such as "  ", counts as missing: it is reported as an error
                // and the initialized flag is not touched.
                if (token == null || StringsKt.isBlank(token)) {
                    Log.w("NovaPushRegistration", "provider=aliyun result=failed code=device_id_missing");
                    if (!registration.done) {
                        registration.done = true;
                        callback.error(
                                "push_device_missing",
                                activity.getString(R.string.nova_push_device_missing),
                                null);
                    }
                } else {
                    PushRegistrar.initialized = true;
                    Log.i("NovaPushRegistration", "provider=aliyun result=registered");

                    MethodChannel channel = activity.channel;
                    if (channel != null) {
                        // The token has the form provider:package:id. Without a channel no token
                        // is sent, but the callback still reports success.
                        channel.invokeMethod("deviceToken", "aliyun:" + activity.getPackageName() + ":" + token, null);
                    }

                    if (!registration.done) {
                        registration.done = true;
                        callback.success(true);
                    }
                }
                break;
        }
    }
}
