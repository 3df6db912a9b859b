package unnamed;

import android.content.SharedPreferences;

import com.welvemex.nova.MainActivity;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fields are typed Object; onMethodCall casts them to the privacy channel's types.
 */
public final class PrivacyChoiceHandler implements MethodHandler {
    public final Object target;
    public final Serializable state;
    public final Object activity;
    public final Object config;

    public PrivacyChoiceHandler(Object target, Serializable state, Object activity, Object config) {
        this.target = target;
        this.state = state;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onMethodCall(MethodInvocation methodCall, ResultCallback result) {
        SharedPreferences sp = (SharedPreferences) this.target;
        SetupGuard setFrameRateCachedMethod = (SetupGuard) this.state;
        MainActivity setFormatMethod = (MainActivity) this.activity;
        PluginBinding method = (PluginBinding) this.config;
        MethodChannel channel = MainActivity.deviceTokenChannel;

        methodCall.getClass();
        String target = methodCall.method;
        // Replies with the stored choice, or null when none was saved.
        if (Intrinsics.areEqual(target, "choice")) {
            result.success(sp.getString((String) "privacyChoice", null));
            return;
        }

        if (Intrinsics.areEqual(target, "choose")) {
            Object object = methodCall.arguments;
            // A non-string argument becomes null and is answered with invalid_choice.
            String actual = object instanceof String ? (String) object : null;
            if (Intrinsics.areEqual(actual, "privacy-2026-11-21-sdk") || Intrinsics.areEqual(actual, "declined")) {
                // commit writes synchronously, so the reply reflects whether storage succeeded.
                if (!sp.edit().putString("privacyChoice", actual).commit()) {
                    result.error("storage_error", null, null);
                } else {
                    // Channels are configured only after a successful write, and never for
                    // declined.
                    if (Intrinsics.areEqual(actual, "privacy-2026-11-21-sdk")) {
                        MainActivity.setUpChannels(setFrameRateCachedMethod, setFormatMethod, method);
                    }
                    result.success(null);
                }
            } else {
                result.error("invalid_choice", null, null);
            }
        } else {
            result.notImplemented();
        }
    }
}
