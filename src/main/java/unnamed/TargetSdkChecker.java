/*
 * Reports whether both the app's target SDK and the running device are at least Android O.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public abstract class TargetSdkChecker {
	public static int cachedTargetSdk = -1;

	public static boolean targetsOreoOrLater(Context context) {
		if (context == null) {
			return false;
		} else {
			// -1 marks the value as unread; the first non-null context fills it for the process.
			if (cachedTargetSdk == -1) {
				cachedTargetSdk = context.getApplicationInfo().targetSdkVersion;
			}

			return cachedTargetSdk >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
		}
	}
}
