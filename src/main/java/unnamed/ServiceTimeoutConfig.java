/*
 * Holds ping and failure counters for a push service, plus a timeout fixed once in the
 * constructor.
 */
package unnamed;

import android.os.Build;

import com.xiaomi.push.service.XMPushService;

public final class ServiceTimeoutConfig {
    public final XMPushService service;
    public int pingIntervalMs;
    public long lastActiveTime;
    public int retryCount;
    public final long timeoutMs;
    public int failureCount;

    public ServiceTimeoutConfig(XMPushService service) {
        failureCount = 0;
        retryCount = 0;
        this.service = service;
        pingIntervalMs = 500;
        lastActiveTime = 0L;
        // The first match wins: the xmsf package gets 230000 ms, the brand or a tv build gets
        // 175000 ms, and anything else gets 310000 ms.
        if ("com.xiaomi.xmsf".equals(service.getPackageName())) {
            timeoutMs = 230000L;
        } else if ("XiaoAiTongXue".equals(Build.BRAND)) {
            timeoutMs = 175000L;
        } else if ("tv".equals(ce1.a("ro.build.characteristics", ""))) {
            timeoutMs = 175000L;
        } else {
            timeoutMs = 310000L;
        }
    }
}
