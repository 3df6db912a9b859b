/*
 * Second push provider stand-in: the provider's push service. Registrations run one at a time on
 * its own queue; the first one generates a device id and keeps it in the application's
 * preferences, so later registrations hand back the same id. nova_number sets the launcher badge.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MobilePushService {
    public static final MobilePushService instance = new MobilePushService();

    /** The last launcher badge count set through nova_number. */
    public static int badge;

    public final ExecutorService queue = Executors.newSingleThreadExecutor();
    public String deviceId;

    /** The device id of the last finished registration, or null before one. */
    public synchronized String getToken() {
        return deviceId;
    }

    /**
     * Queues a registration. When it finishes, its device id goes to then; a failure goes to
     * callbacks.error with its message.
     */
    public void enqueue(String action, RegistrationCallbacks callbacks, ThenCallback then) {
        queue.execute(() -> {
            String id;
            try {
                SharedPreferences prefs = then.app.getSharedPreferences("mobile_push", 0);
                id = prefs.getString("deviceId", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    if (!prefs.edit().putString("deviceId", id).commit()) {
                        throw new IllegalStateException(action + ": device id not kept");
                    }
                }
                synchronized (this) {
                    deviceId = id;
                }
            } catch (RuntimeException e) {
                callbacks.error.invoke(e.getMessage());
                return;
            }
            then.invoke(id);
        });
    }

    /** Sets the launcher badge to count. */
    public static void nova_number(Context context, int count) {
        badge = count;
    }
}
