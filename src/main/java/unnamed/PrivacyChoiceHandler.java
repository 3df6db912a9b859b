/*
 * Answers two channel methods for a stored privacy choice. One reads the choice from shared
 * preferences. The other validates and commits a new choice, and when the choice is acceptance it
 * sets up the activity's channels before replying.
 */
package unnamed;

import android.content.SharedPreferences;

import com.welvemex.nova.MainActivity;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fields are typed Object; onMethodCall casts them to the privacy channel's types.
 */
public final class PrivacyChoiceHandler implements MethodHandler {
    public final Object prefs;
    public final Serializable guard;
    public final Object activity;
    public final Object binding;

    public PrivacyChoiceHandler(Object prefs, Serializable guard, Object activity, Object binding) {
        this.prefs = prefs;
        this.guard = guard;
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public void onMethodCall(MethodInvocation methodCall, ResultCallback result) {
        SharedPreferences prefs = (SharedPreferences) this.prefs;
        SetupGuard guard = (SetupGuard) this.guard;
        MainActivity activity = (MainActivity) this.activity;
        PluginBinding binding = (PluginBinding) this.binding;

        methodCall.getClass();
        String methodName = methodCall.method;
        if (Intrinsics.areEqual(methodName, "choice")) {
            // Returns null when no choice has been stored yet.
            result.success(prefs.getString("privacyChoice", null));
            return;
        }

        if (Intrinsics.areEqual(methodName, "choose")) {
            Object arguments = methodCall.arguments;
            // Non-string arguments become null and are rejected below as invalid_choice.
            String choice = arguments instanceof String ? (String) arguments : null;
            // Only the accepted-policy string or "declined" may be stored.
            if (Intrinsics.areEqual(choice, "privacy-2026-11-21-sdk") || Intrinsics.areEqual(choice, "declined")) {
                // commit writes synchronously and reports failure, so a storage error is returned
                // before any channel setup.
                if (!prefs.edit().putString("privacyChoice", choice).commit()) {
                    result.error("storage_error", null, null);
                } else {
                    // Channels are set up only on acceptance, and only after the choice has been
                    // saved.
                    if (Intrinsics.areEqual(choice, "privacy-2026-11-21-sdk")) {
                        MainActivity.setUpChannels(guard, activity, binding);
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
