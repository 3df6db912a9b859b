package unnamed;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the string fields of a push.
 */
public abstract class PushPayloads {
    /**
     * Returns the callId of a "voice.call" push whose recipientId is account, or null for any
     * other push, a null account or a push without a callId. now is the reader's clock; the
     * fields carry no time that it is checked against.
     */
    public static String parse(String account, Map fields, long now) {
        if (account == null || !Intrinsics.areEqual(fields.get("type"), "voice.call")
                || !Intrinsics.areEqual(fields.get("recipientId"), account)) {
            return null;
        }
        Object callId = fields.get("callId");
        // IncomingCallActivity reads a non-String extra as "", which is no callId either.
        return callId instanceof String && !((String) callId).isEmpty() ? (String) callId : null;
    }
}
