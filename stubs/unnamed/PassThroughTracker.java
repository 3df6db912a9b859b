/*
 * Xiaomi push SDK stand-in: reports a batch of pass-through wake records to the push statistics
 * log.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class PassThroughTracker {
    /** Guards the stored batch in prefs "passthrough_wake". */
    public static final Object lock = new Object();

    /** Builds the report of a batch, logs it and returns it. */
    public static HashMap<String, Object> report(Context context, String successIds, String notSureIds, int successCount, int notSureCount) {
        HashMap<String, Object> report = new HashMap<>();
        report.put("pkg", context.getPackageName());
        report.put("success_msg_ids", successIds);
        report.put("not_sure_msg_ids", notSureIds);
        report.put("success_count", successCount);
        report.put("not_sure_count", notSureCount);
        Log.i("PAT-Track", "pass through wake report: " + report);
        return report;
    }
}
