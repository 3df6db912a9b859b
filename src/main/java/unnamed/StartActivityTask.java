/*
 * Pending task that starts the stored intent for a result with request code 2 from the Google API
 * activity, and does nothing when the intent is null.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class StartActivityTask extends PendingTask {
	public final Intent intent;
	public final GoogleApiActivity activity;

	public StartActivityTask(Intent intent, GoogleApiActivity activity) {
		this.intent = intent;
		this.activity = activity;
	}

	@Override
	public void start() {
		if (intent != null) {
			activity.startActivityForResult(intent, 2);
		}
	}
}
