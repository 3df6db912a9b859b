/*
 * Second push provider stand-in: the receiver the provider broadcasts its pushes to. ACTION_MESSAGE
 * carries a data message ("payload"); ACTION_NOTIFICATION a notification ("title", "body",
 * "extras" as a HashMap), which counts as shown only when shouldShowNotification agrees;
 * ACTION_NOTIFICATION_OPENED a tap on a shown notification.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public abstract class PushReceiverBase extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "unnamed.push.MESSAGE";
    public static final String ACTION_NOTIFICATION = "unnamed.push.NOTIFICATION";
    public static final String ACTION_NOTIFICATION_OPENED = "unnamed.push.NOTIFICATION_OPENED";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, new PushMessage(intent.getStringExtra("payload")));
            return;
        }
        HashMap<String, String> extras = (HashMap<String, String>) intent.getSerializableExtra("extras");
        if (extras == null) extras = new HashMap<>();
        String title = intent.getStringExtra("title");
        String body = intent.getStringExtra("body");
        if (title == null) title = "";
        if (body == null) body = "";
        if (ACTION_NOTIFICATION.equals(action)) {
            if (shouldShowNotification(context, extras)) onNotification(context, title, body, extras);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, title, body, extras);
        }
    }

    public abstract void onMessage(Context context, PushMessage message);

    /** A notification the provider shows. */
    public abstract void onNotification(Context context, String title, String body, Map<String, String> extras);

    public abstract void onNotificationOpened(Context context, String title, String body, HashMap<String, String> extras);

    /** Asked before the provider shows a notification; false leaves it unshown. */
    public abstract boolean shouldShowNotification(Context context, HashMap<String, String> extras);
}
