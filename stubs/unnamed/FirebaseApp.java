/*
 * Firebase stand-in: the Firebase apps of this process. initializeApp creates the default app from
 * its options; getInstance returns it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseApp {
    public static final List<FirebaseApp> apps = new ArrayList<>();

    public final Context context;
    public final FirebaseAppOptions options;

    public FirebaseApp(Context context, FirebaseAppOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized List<FirebaseApp> getApps() {
        return new ArrayList<>(apps);
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseAppOptions options) {
        // Refuses when any app is in the list at all, while Firebase refuses only a second app
        // under the default name.
        if (!apps.isEmpty()) throw new IllegalStateException("The default Firebase app already exists.");
        FirebaseApp app = new FirebaseApp(context.getApplicationContext(), options);
        apps.add(app);
        return app;
    }

    public static synchronized FirebaseApp getInstance() {
        if (apps.isEmpty()) throw new IllegalStateException("The default Firebase app is not initialized.");
        return apps.get(0);
    }
}
