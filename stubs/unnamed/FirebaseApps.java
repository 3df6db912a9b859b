/*
 * Firebase stand-in: the Firebase apps of this process. initializeApp creates the default app from
 * its options; getInstance returns it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseApps {
    public static final List<FirebaseApps> apps = new ArrayList<>();

    public final Context context;
    public final FirebaseAppOptions options;

    public FirebaseApps(Context context, FirebaseAppOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized List<FirebaseApps> getApps() {
        return new ArrayList<>(apps);
    }

    public static synchronized FirebaseApps initializeApp(Context context, FirebaseAppOptions options) {
        if (!apps.isEmpty()) throw new IllegalStateException("The default Firebase app already exists.");
        FirebaseApps app = new FirebaseApps(context.getApplicationContext(), options);
        apps.add(app);
        return app;
    }

    public static synchronized FirebaseApps getInstance() {
        if (apps.isEmpty()) throw new IllegalStateException("The default Firebase app is not initialized.");
        return apps.get(0);
    }
}
