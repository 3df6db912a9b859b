package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.os.Build;

/**
 * Promotes a service to the foreground from API 30 on.
 */
public abstract class ForegroundServiceHelper {
    /**
     * Uses notification id 19, as VoiceCallService does below API 30. From API 34 on the service
     * must name its type, which is the phoneCall type the manifest declares for it.
     */
    public static void startForeground(Service service, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            service.startForeground(19, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
        } else {
            service.startForeground(19, notification);
        }
    }
}
