/*
 * Helpers built around the fixed channel id "HwPushChannelID": createChannel builds a channel with
 * that id at default importance, and applyChannelId points a Notification.Builder at the same id.
 * Notifications from the builder therefore land in that channel once it has been created.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class NotificationHelper {
   public static NotificationChannel createChannel(String channelName) {
      return new NotificationChannel("HwPushChannelID", channelName, NotificationManager.IMPORTANCE_DEFAULT);
   }

   public static Intent registerStickyReceiver(Context context, IntentFilter filter) {
      // With a null receiver nothing is registered; the call only returns the current sticky
      // Intent matching the filter, or null if there is none.
      return context.registerReceiver(null, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
   }

   public static void applyChannelId(Notification.Builder builder) {
      builder.setChannelId("HwPushChannelID");
   }
}
