/*
 * Links an Activity to a bug-report method channel and forwards screenshot events to it. On
 * Android 14 and later, it registers the platform screen-capture callback. On Android 13, it can
 * instead start a detector that fetches recent images, if a stored preference enables it. Capture
 * starts and screenshot reports are gated on both enabled and foreground being true. release
 * undoes the registration and resets the detector and latest screenshot.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.welvemex.nova.MainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class BugReportScreenshotManager
{

	public final Activity activity;
	public final MethodChannel bugReportChannel;
	public final CaptureHost screenshotDetector;
	public final SharedPreferences preferences;

	public boolean enabled;
	public boolean foreground;
	public KeyValue latestScreenshot;
	public String screenshotKey;

	/**
	 * Result callbacks kept for screenshot-related calls arriving on the channel.
	 */
	public ResultCallback screenshotFlow;
	public ResultCallback legacyDetectionResult;
	public ScreenCaptureRegistration screenCaptureRegistration;

	public BugReportScreenshotManager(MainActivity activity, BinaryMessenger messenger)
	{
		this.activity = activity;
		this.bugReportChannel = new MethodChannel(messenger, "com.welvemex/bug-report");
		// Private preferences file holding, among others, the legacyScreenshotFeedback flag read
		// in startCapture.
		this.preferences = activity.getSharedPreferences("nova-bug-report", Context.MODE_PRIVATE);
		this.screenshotDetector = new CaptureHost(activity, new ScreenshotListener(this, 0));

		this.bugReportChannel.setMethodCallHandler(new MultiTypeHandler(24, this));
	}

	/**
	 * Sends a "screenshot" call only when reporting is enabled, the activity is in the foreground,
	 * and the stored latest screenshot has the same key. The payload is sessionInfo plus
	 * screenshotKey and capturedAt.
	 */
	public final void reportScreenshot(String screenshotKey, Map sessionInfo)
	{
		KeyValue screenshot = this.latestScreenshot;
		if (screenshot != null)
		{
			if (this.enabled && this.foreground && Intrinsics.areEqual(screenshot.key, screenshotKey))
			{
				KeyValue[] entries = new KeyValue[2];
				entries[0] = new KeyValue("screenshotKey", screenshotKey);
				long capturedAtMillis = ((Number) screenshot.value).longValue();
				// Formats the stored millisecond timestamp as ISO-8601 UTC. For example, 0 becomes
				// 1970-01-01T00:00:00.000Z, whatever the device time zone is.
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				String capturedAt = format.format(new Date(capturedAtMillis));
				entries[1] = new KeyValue("capturedAt", capturedAt);
				LinkedHashMap payload = MapUtils.plus(sessionInfo, MapUtils.mapOf(entries));
				this.bugReportChannel.invokeMethod("screenshot", payload, null);
			}
		}
	}

	public final void startCapture()
	{
		if (this.enabled && this.foreground)
		{
			int sdkInt = Build.VERSION.SDK_INT;
			// The null check keeps repeated startCapture calls from registering a second callback.
			if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && this.screenCaptureRegistration == null)
			{
				Activity activity = this.activity;
				ScreenCaptureRegistration registration = new ScreenCaptureRegistration(activity, new ScreenCaptureAction(16, this));
				activity.registerScreenCaptureCallback(activity.getMainExecutor(), registration.callback);
				this.screenCaptureRegistration = registration;
			}

			// On Android 13 the legacy detector is used when the preference enables it
			if (sdkInt == Build.VERSION_CODES.TIRAMISU && this.preferences.getBoolean("legacyScreenshotFeedback", false) && this.screenshotDetector.isReady())
			{
				CaptureHost detector = this.screenshotDetector;
				ScreenshotListener listener = new ScreenshotListener(this, 1);
				// Each start sets observing and increments sessionId, so every fetcher task
				// receives a new, higher session id and the start time in milliseconds.
				if (!detector.observing && detector.isReady())
				{
					detector.observing = true;
					detector.sessionId++;
					int sessionId = detector.sessionId;
					long startedAt = System.currentTimeMillis();
					detector.executor.execute(new RecentImageFetcher(detector, sessionId, startedAt, listener));
				}
			}
		}
	}

	public final void release()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
		{
			ScreenCaptureRegistration registration = this.screenCaptureRegistration;
			if (registration != null)
			{
				registration.activity.unregisterScreenCaptureCallback(registration.callback);
			}
		}

		// Cleared on every API level so a later startCapture on Android 14 or later registers
		// afresh.
		this.screenCaptureRegistration = null;
		CaptureHost detector = this.screenshotDetector;
		detector.stop();
		detector.clear();
		this.latestScreenshot = null;
	}

}
