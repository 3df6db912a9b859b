/*
 * Runs one of three jobs chosen by kind. Each job reads its inputs from the shared payload,
 * subject, detail and code fields in the layout its constructor sets. The log job goes through a
 * caller check, a progress report, bundle validation, compression, Uri creation and a read grant,
 * and most failures report a distinct number through the service's result call. The default
 * branch, reached by kind 1 or any other unlisted kind, keeps running counters in shared
 * preferences under PassThroughTracker.lock and flushes them through PassThroughTracker.report.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.xiaomi.push.service.UploadLogSDKService;
import com.xiaomi.push.service.logupload.LogUploadFileProvider;

import java.io.File;
import java.util.HashMap;

// kind 0 answers a compressed log request, kind 1 records a pass-through wake event, kind 2 fetches
// the Firebase token
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final int code;
    public final Object detail;
    public final Object subject;

    /**
     * Log layout: subject is the service stub, payload the request bundle, detail the callback and
     * code the calling uid.
     */
    public TaskRunnable(UploadLogServiceStub subject, Bundle payload, LogUploadCallback detail, int code) {
        this.kind = 0;
        this.subject = subject;
        this.payload = payload;
        this.detail = detail;
        this.code = code;
    }

    /**
     * Wake layout: payload is the context, detail the value stored under failed_pkg, subject the
     * message id, and code the status that the default branch tests for -1, 1 and 0.
     */
    public TaskRunnable(Context payload, String detail, String subject, int code) {
        this.kind = 1;
        this.payload = payload;
        this.code = code;
        this.detail = detail;
        this.subject = subject;
    }

    /**
     * Kind 2 layout: subject is the FirebaseMessaging instance, payload the TaskCompletionHelper that
     * receives its token or its exception.
     */
    public TaskRunnable(int kind, Object subject, Object payload) {
        this.kind = kind;
        this.subject = subject;
        this.payload = payload;
        this.detail = null;
        this.code = 0;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                UploadLogSDKService service = ((UploadLogServiceStub)this.subject).service;
                Bundle bundle = (Bundle)this.payload;
                LogUploadCallback callback = (LogUploadCallback)this.detail;
                int callingUid = this.code;
                try {
                    // A caller that fails the market check is refused with result 302 before any
                    // progress is reported.
                    if(!CallerVerifier.isMarketCaller(service, callingUid)) {
                        LogUtil.logFailure("UploadLogSDKService", "Caller is not market when handleGetCompressedLogUri.");
                        service.a(callback, null, 302);
                        return;
                    }
                    if(callback == null) {
                        LogUtil.logFailure("UploadLogSDKService", "callback is null when reportStatus");
                    }
                    else {
                        // Progress 3002 is reported before the bundle is checked. A
                        // RemoteException here is only logged, and the request continues.
                        try {
                            ((LogUploadCallbackProxy)callback).reportStatus(3002);
                        }
                        catch(RemoteException e) {
                            LogUtil.logException("UploadLogSDKService", "report status failed: " + e.getMessage());
                        }
                    }

                    if(bundle == null) {
                        LogUtil.logFailure("UploadLogSDKService", "bundle is null when handleGetCompressedLogUri.");
                        service.a(callback, null, 301);
                        return;
                    }
                    String retrievalId = bundle.getString("retrievalId");
                    long timestamp = bundle.getLong("timestamp", 0);
                    // A missing maxFileSize defaults to 5242880. A missing timestamp defaults to
                    // 0, which the next check rejects.
                    long maxFileSize = bundle.getLong("maxFileSize", 5242880);
                    // Requires both a non-empty retrievalId and a positive timestamp. Otherwise
                    // the result is 301, the same as for a missing bundle.
                    if(!TextUtils.isEmpty(retrievalId) && timestamp > 0) {
                        File logFile = service.a.c(retrievalId, timestamp, maxFileSize, callback);
                        if(logFile == null) {
                            // When no file comes back, the compressor's own error number is
                            // forwarded as the result.
                            int errorCode = service.a.b;
                            LogUtil.logFailure("UploadLogSDKService", "compress logs failed, errorCode: " + errorCode);
                            service.a(callback, null, errorCode);
                            return;
                        }
                        Uri uri = null;
                        try {
                            uri = LogUploadFileProvider.a(service, logFile);
                        }
                        catch(Exception e) {
                            LogUtil.logException("UploadLogSDKService", "getUriForFile failed: " + e.getMessage());
                        }

                        // A missing Uri is only logged. No result call is made on this path.
                        if(uri == null) {
                            LogUtil.logFailure("UploadLogSDKService", "get uri failed when handleGetCompressedLogUri.");
                            return;
                        }
                        try {
                            // A failed grant is only logged, and the Uri is still sent with result 0.
                            service.grantUriPermission("com.xiaomi.market", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        catch(Exception e) {
                            LogUtil.logException("UploadLogSDKService", "grant permission failed: " + e.getMessage());
                        }

                        // Result 0 carries the Uri on success.
                        service.a(callback, uri, 0);
                    }
                    else {
                        LogUtil.logFailure("UploadLogSDKService", "retrievalId or timestamp is invalid when handleGetCompressedLogUri.");
                        service.a(callback, null, 301);
                    }
                }
                catch(Exception e) {
                    // Any exception thrown inside the job's try block ends with result 306.
                    LogUtil.logException("UploadLogSDKService", "handleGetCompressedLogUri exception: " + e.getMessage());
                    service.a(callback, null, 306);
                }
                return;
            }
            case 2: {
                TaskCompletionHelper source = (TaskCompletionHelper)this.payload;
                try {
                    // Either the token or the thrown exception completes the helper.
                    source.setResult(((FirebaseMessaging)this.subject).fetchToken());
                }
                catch(Exception e) {
                    source.setException(e);
                }
                return;
            }
            default:
                try {
                    // The static lock makes each read, update and write of the four stored values
                    // one step with respect to other holders of the same lock.
                    synchronized(PassThroughTracker.lock) {
                        SharedPreferences prefs = ((Context)this.payload).getSharedPreferences("passthrough_wake", Context.MODE_PRIVATE);
                        int successCount = prefs.getInt("success_count", 0);
                        // Message ids are kept as one string in which each id is followed by a
                        // semicolon, for example a;b;.
                        String successIds = prefs.getString("success_msg_ids", "");
                        String notSureIds = prefs.getString("not_sure_msg_ids", "");
                        int notSureCount = prefs.getInt("not_sure_count", 0);
                        int status = this.code;
                        // Status -1 builds a report from the stored values and adds the failure
                        // fields only when a message id is present. It then clears all stored
                        // values.
                        if(status == -1) {
                            HashMap report = PassThroughTracker.report(((Context)this.payload), successIds, notSureIds, successCount, notSureCount);
                            String failedPackage = ((String)this.detail);
                            String messageId = (String)this.subject;
                            if(messageId != null) {
                                report.put("failed_pkg", failedPackage);
                                report.put("failed_permission", 2);
                                report.put("f_msg_id", messageId);
                            }

                            prefs.edit().clear().apply();
                        }
                        else {
                            // The threshold counts the current event. With 12 successes and 7
                            // not-sure entries stored, 12 + 7 + 1 = 20, so a report that includes
                            // this event is sent and the stored values are cleared.
                            if(successCount + notSureCount + 1 >= 20) {
                                if(status == 1) {
                                    // In this branch only statuses 1 and 0 are added. Below the
                                    // threshold, every status other than 1 counts as not sure.
                                    successIds = successIds + (String)this.subject + ";";
                                    ++successCount;
                                }
                                else if(status == 0) {
                                    notSureIds = notSureIds + (String)this.subject + ";";
                                    ++notSureCount;
                                }

                                PassThroughTracker.report(((Context)this.payload), successIds, notSureIds, successCount, notSureCount);
                                prefs.edit().clear().apply();
                            }
                            else {
                                if(status == 1) {
                                    successCount = 1 + successCount;
                                    successIds = successIds + (String)this.subject + ";";
                                }
                                else {
                                    ++notSureCount;
                                    notSureIds = notSureIds + (String)this.subject + ";";
                                }

                                // apply() writes asynchronously, and the in-memory preferences
                                // already hold the new values for the next run.
                                prefs.edit().putString("success_msg_ids", successIds).putString("not_sure_msg_ids", notSureIds).putInt("success_count", successCount).putInt("not_sure_count", notSureCount).apply();
                            }
                        }
                    }
                }
                catch(Throwable e) {
                    // Any Throwable, including a ClassCastException from a mismatched field
                    // layout, is logged and dropped.
                    LogUtil.logThrowable("PAT-Track", "Failed to record pass through awake data:", e);
                }
                return;
        }
    }
}
