/*
 * Xiaomi push SDK stand-in: checks who is calling the log service.
 */
package unnamed;

import android.content.Context;

public final class CallerVerifier {
    /** True when uid belongs to the Xiaomi market app. */
    public static boolean isMarketCaller(Context context, int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packages == null) return false;
        for (String name : packages) {
            if ("com.xiaomi.market".equals(name)) return true;
        }
        return false;
    }
}
