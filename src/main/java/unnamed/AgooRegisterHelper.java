/*
 * Builds the JSON body of an Agoo register command and parses the server's reply. The body holds
 * the app key, device id, app version, a system property, build info and notification state. On a
 * successful reply, the returned device id is stored through SecurityBoxService. Any null source
 * value becomes an empty string, so every named key is always present. Both public methods rethrow
 * any exception unchecked via sneakyThrow, so callers get JSON errors without a throws clause.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;

import org.json.JSONObject;

/**
 * Utility helpers for building Agoo register requests and handling responses.
 */
public final class AgooRegisterHelper {

	/**
	 * Shared logger; parseRegisterResult writes its success and failure messages here.
	 */
	public static final Logger LOG = new Logger("AgooRegisterService");

	public static String buildRegisterParams(Context context) {
		SecurityBoxService securityBoxService = SecurityBoxServiceFactory.getSecurityBoxService();
		String appKey = securityBoxService.getAppKey();
		if (appKey == null) {
			appKey = "";
		}
		String utdid = DeviceUtils.getUtdid(context);
		if (utdid == null) {
			utdid = "";
		}
		String appVersion = null;
		// Package info may be unavailable, in which case appVersion falls through to the
		// empty-string default below.
		PackageInfo packageInfo = PackageInfoProvider.from(context).getPackageInfo();
		if (packageInfo != null) {
			appVersion = packageInfo.versionName;
		}
		if (appVersion == null) {
			appVersion = "";
		}

		// Read the EMUI version through the hidden SystemProperties API
		Logger propertiesLog = AndroidUtils.LOG;
		String emuiVersion;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			// SystemProperties is reached by reflection. Passing the Class object as receiver is
			// harmless because invoking a static method ignores the receiver. A missing property
			// gives an empty result, and any reflection failure is logged and also yields an empty
			// value.
			emuiVersion = (String) systemProperties.getDeclaredMethod("get", String.class).invoke(systemProperties, "ro.build.version.emui");
			propertiesLog.debug("getEmuiVersion result:" + emuiVersion);
			if (TextUtils.isEmpty(emuiVersion)) {
				emuiVersion = "";
			}
		} catch (Exception e) {
			propertiesLog.warn("getEmuiVersion", e);
			emuiVersion = "";
		}
		if (emuiVersion == null) {
			emuiVersion = "";
		}

		String brand = Build.BRAND;
		String model = Build.MODEL;

		try {
			JSONObject json = new JSONObject();
			json.put("cmd", "register");
			json.put("appKey", appKey);
			json.put("utdid", utdid);
			json.put("appVersion", appVersion);
			json.put("sdkVersion", "4.0.0");
			json.put("ttid", "aliyun");
			json.put("packageName", context.getPackageName());
			json.put("notifyEnable", NotificationUtils.getNotifyEnable(context));
			json.put("", emuiVersion);
			json.put("", brand);
			json.put("", model);
			
			String params = json.toString();
			return params;
		} catch (Exception e) {
			// sneakyThrow never returns normally; writing throw here only tells the compiler the
			// method exits.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Only a resultCode of exactly "success" counts as success. A reply without resultCode reads
	 * as empty and takes the failure branch, while a body that is not JSON is rethrown unchecked.
	 */
	public static RegisterResult parseRegisterResult(String response, String utdid) {
		try {
			JSONObject json = new JSONObject(response);
			String resultCode = json.optString("resultCode", "");
			
			if ("success".equals(resultCode)) {
				String deviceId = json.optString("deviceId", null);
				LOG.info("AGOO register success, deviceId=" + deviceId);
				
				// A success reply lacking deviceId still returns REGISTER_SUCCESS but persists
				// nothing. When deviceId is present, the caller's utdid and the same SDK version
				// string sent in the request are stored with it.
				if (deviceId != null) {
					SecurityBoxService securityBoxService = SecurityBoxServiceFactory.getSecurityBoxService();
					securityBoxService.storeAgooDeviceId(deviceId);
					securityBoxService.storeUTDIDForAgoo(utdid);
					securityBoxService.storeSDKVersionForAgoo("4.0.0");
				}
				
				return RegisterResults.REGISTER_SUCCESS;
			} else {
				LOG.error("AGOO register failed, resultCode=" + resultCode);
				return RegisterResults.REGISTER_FAILED;
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so the original checked exception
		// propagates unchanged. The RuntimeException return type only lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}
}
