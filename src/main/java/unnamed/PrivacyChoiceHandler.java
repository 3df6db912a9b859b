package unnamed;

import android.content.SharedPreferences;

import com.welvemex.nova.MainActivity;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fields are typed Object so one class serves both callbacks; each method casts them to different
 * types, so an instance suits only one of the two uses.
 */
public final class PrivacyChoiceHandler implements FailureListener, MethodHandler {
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
    public void onFailure(Exception exception) {
        RequestSession target = (RequestSession) this.target;
        // The session is finished before the error callback runs.
        RequestSession.finish((AtomicBoolean) this.state, (SessionRef) this.activity, (SessionState) this.config);
        ErrorCallback callbackInfo = target.errorCallback;
        String message = exception.getLocalizedMessage();
        // Falls back to toString when the exception has no localized message.
        callbackInfo.invoke(message != null ? message : exception.toString());
    }

    @Override
    public void onMethodCall(MethodInvocation methodCall, MethodResult result) {
        SharedPreferences sp = (SharedPreferences) this.target;
        ChannelState setFrameRateCachedMethod = (ChannelState) this.state;
        MainActivity setFormatMethod = (MainActivity) this.activity;
        ChannelConfig method = (ChannelConfig) this.config;
        CallChannel channel = MainActivity.currentDeviceTokenChannel;

        methodCall.getClass();
        String target = methodCall.method;
        // Replies with the stored choice, or null when none was saved.
        if (Equality.areEqual(target, "choice")) {
            ((ReplyResult) result).success(sp.getString((String) "privacyChoice", null));
            return;
        }

        if (Equality.areEqual(target, "choose")) {
            Object object = methodCall.arguments;
            // A non-string argument becomes null and is answered with invalid_choice.
            String actual = object instanceof String ? (String) object : null;
            if (Equality.areEqual(actual, "privacy-2026-11-21-sdk") || Equality.areEqual(actual, "declined")) {
                // commit writes synchronously, so the reply reflects whether storage succeeded.
                if (!sp.edit().putString("privacyChoice", actual).commit()) {
                    ((ReplyResult) result).error("storage_error", null, null);
                } else {
                    // Channels are configured only after a successful write, and never for
                    // declined.
                    if (Equality.areEqual(actual, "privacy-2026-11-21-sdk")) {
                        MainActivity.configureChannels(setFrameRateCachedMethod, setFormatMethod, method);
                    }
                    ((ReplyResult) result).success(null);
                }
            } else {
                ((ReplyResult) result).error("invalid_choice", null, null);
            }
        } else {
            ((ReplyResult) result).notImplemented();
        }
    }
}
