package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Receiver registration of API 33 and later, which must say whether other apps may send to it.
 */
public abstract class ReceiverCompat {
    /** Only this app's own broadcasts reach the receiver. */
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
