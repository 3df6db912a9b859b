package unnamed;

import android.content.Context;
import android.content.Intent;

import com.welvemex.nova.MainActivity;

/**
 * Intents that open the app.
 */
public final class LaunchIntents {
    /** Opens MainActivity; callers add the extras that handleLaunchIntent reads. */
    public static Intent mainIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }
}
