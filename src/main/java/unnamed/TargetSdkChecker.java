package unnamed;

import android.content.Context;
import android.os.Build;

public abstract class TargetSdkChecker {
	public static int cachedTargetSdk = -1;

	public static boolean targetsOreoOrLater(Context context) {
		if (context == null) {
			return false;
		} else {
			int sdk;
			// Read once per process from the first non-null context; -1 means not read.
			if (cachedTargetSdk == -1) {
				cachedTargetSdk = context.getApplicationInfo().targetSdkVersion;
			}

			sdk = cachedTargetSdk;
			return sdk >= 26 && Build.VERSION.SDK_INT >= 26;
		}
	}
}
