/*
 * Runnable that runs one of five background jobs chosen by taskType. Type 0 fetches a push token
 * through HmsInstanceId and saves it in TokenStore. Type 1 passes the context to
 * MessageHandleService.a. Type 2 waits three seconds and then runs a ResetChecker. Type 3 checks
 * the app's manifest. Any other type asks a system service, looked up by name, to send its current
 * Wi-Fi digest. Every branch except type 1 catches Throwable and logs it, so failures in those
 * branches do not leave run.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.xiaomi.mipush.sdk.MessageHandleService;

public final class PushTokenTask implements Runnable {
   public final int taskType;
   public final Context context;

   public PushTokenTask(Context context, int taskType) {
      this.taskType = taskType;
      this.context = context;
   }

   @Override
   public final void run() {
      switch (this.taskType) {
         case 0: {
            Context context = this.context;
            String appId;
            try {
               // If the app declares no meta-data, the bundle is null and getString throws; the
               // Throwable handler below then logs the error and stores an empty token.
               Bundle bundle =
                  context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
               String clientId = bundle.getString("com.huawei.hms.client.appid");
               if (!TextUtils.isEmpty(clientId)) {
                  // Strips the "appid=" text, so for example "appid=12345" becomes "12345".
                  appId = clientId.replace("appid=", "");
               } else {
                  appId = "";
               }
               String token;
               // Without an app id, the no-argument getToken overload is used.
               if (TextUtils.isEmpty(appId)) {
                  token = HmsInstanceId.getInstance(context).getToken();
               } else {
                  token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
               }
      
               // Only whether the token is empty is logged, not the token itself.
               HmsPushLog.LOGGER.info("onToken appId:" + appId + " token empty:" + TextUtils.isEmpty(token));
               // An empty token is not saved on the success path.
               if (!TextUtils.isEmpty(token)) {
                  try {
                     TokenStore.saveToken(context, PushPlatform.HUAWEI.thirdTokenKeyword, token, "6.13.0.301");
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
      
               // Returning here skips the failure handling below.
               return;
            } catch (Throwable e) {
               if (e instanceof ApiException) {
                  HmsPushLog.LOGGER.error("getToken failed. " + ((ApiException)e).getStatusCode(), e);
               } else {
                  HmsPushLog.LOGGER.error("getToken failed. " + e.getMessage(), e);
               }
      
               // Store an empty token so the failure is visible downstream.
               try {
                  TokenStore.saveToken(context, PushPlatform.HUAWEI.thirdTokenKeyword, "", "6.13.0.301");
               } catch (Exception e1) {
                  e1.printStackTrace();
                  return;
               }
            }
            break;
         }
         case 1:
            MessageHandleService.a(this.context);
            break;
         case 2:
            try {
               // An interrupt only ends the wait early; the reset check still runs afterwards.
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
            }
      
            try {
               new ResetChecker(this.context, PushLogger2.CONFIG).check();
            } catch (Throwable e) {
               PushLogger2.LOGGER.error("triggerResetCheck failed", e);
            }
            break;
         case 3: {
            Context context = this.context;
            PackageInfo packageInfo;
            try {
               // The flags make the returned PackageInfo include permissions, services and
               // disabled components for the checks below.
               packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS | PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_SERVICES);
      
               ManifestChecker.checkApplication(context);
               ManifestChecker.checkComponents(context, packageInfo);
               ManifestChecker.checkMetaData(context, packageInfo);   
            } catch (Throwable e) {
               Log.e("ManifestChecker", "", e);
            }
            break;
         }
         default:
            try {
               DebugLogger.debug("try to trigger the wifi digest broadcast.");
               // getSystemService returns null for an unknown service name, and the invocation is
               // then skipped.
               Object wifiService = this.context.getSystemService("MiuiWifiService");
               if (wifiService != null) {
                  // The method is invoked by name through ReflectionHelper, so no compile-time
                  // type for the service is needed.
                  ReflectionHelper.invokeMethod(wifiService, "sendCurrentWifiDigestInfo");
               }
            } catch (Throwable e) {
               DebugLogger.warn("Wi-Fi", "Failed to trigger DIGEST_INFORMATION_CHANGED broadcast, because: " + e);
            }
            break;
      }
   }
}
