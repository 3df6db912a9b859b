package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welvemex.nova.NovaPushActivity;
import com.welvemex.nova.NovaPushReceiver;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a tap on a second-provider notification that reached NovaPushActivity. The tap's intent
 * carries the message as JSON ({"title", "body", "extras": {...}}) in "message" and the channel it
 * came through in "source".
 */
public final class PushProcessor {
    public static final Logger logger = new Logger();
    public NovaPushActivity activity;
    /** The source of the last extracted message. */
    public String source;

    public static final class Logger {
        public void d(String message) {
            Log.d("PushProcessor", message);
        }

        public void w(String message) {
            Log.w("PushProcessor", message);
        }

        public void e(String message, Throwable throwable) {
            Log.e("PushProcessor", message, throwable);
        }
    }

    /**
     * Extracts the message and its source, builds the opened notification from them, delivers it
     * the way NovaPushReceiver.onNotificationOpened handles a tap, and reports it. Each stage has
     * its own try. A failure is logged or treated as no data, and nothing escapes.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) return;
        String message = null;
        try {
            message = extractMessage(intent);
        } catch (Throwable throwable) {
            // An unreadable intent counts as no push data.
        }
        // Both a message and a source are required before building.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(source)) {
            logger.w("Not push data, ignore source:" + source);
            return;
        }
        Intent opened = null;
        try {
            opened = buildIntent(activity, message, source);
        } catch (Throwable throwable) {
            // A parse failure leaves the intent null and is logged below.
        }
        if (opened == null) {
            logger.w("Parse message failed, ignore");
            return;
        }
        try {
            deliverIntent(opened);
            reportIntent(opened);
        } catch (Throwable throwable) {
            logger.e("buildMessage", throwable);
        }
    }

    public final String extractMessage(Intent intent) {
        source = intent.getStringExtra("source");
        return intent.getStringExtra("message");
    }

    /** The provider's notification-opened intent for the message. */
    public static Intent buildIntent(NovaPushActivity activity, String message, String source) throws JSONException {
        JSONObject json = new JSONObject(message);
        HashMap<String, String> extras = new HashMap<>();
        JSONObject values = json.optJSONObject("extras");
        if (values != null) {
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extras.put(key, values.optString(key));
            }
        }
        return new Intent(PushReceiverBase.ACTION_NOTIFICATION_OPENED)
            .setPackage(activity.getPackageName())
            .putExtra("title", json.optString("title"))
            .putExtra("body", json.optString("body"))
            .putExtra("extras", extras)
            .putExtra("source", source);
    }

    /** Hands the tap to NovaPushReceiver in this activity, which may start activities. */
    public final void deliverIntent(Intent intent) {
        new NovaPushReceiver().onReceive(activity, intent);
    }

    public final void reportIntent(Intent intent) {
        logger.d("opened source:" + intent.getStringExtra("source") + " title:" + intent.getStringExtra("title"));
    }
}
