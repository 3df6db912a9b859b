package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvemex.nova.NovaApplication;

/**
 * Process-wide setup that may run only after the privacy choice is stored. It is called at process
 * start and again when the channels are set up, and does its work once: it installs the crash
 * handler and restores the Firebase app that registerPush configured.
 */
public final class AppInitializer {
    public static final AppInitializer instance = new AppInitializer();

    public boolean initialized;

    public final synchronized void initialize(Application app) {
        if (initialized || !PrivacyChoice.hasAcceptedPrivacy(app)) return;
        initialized = true;
        Thread.setDefaultUncaughtExceptionHandler(
                new NovaCrashHandler((NovaApplication) app, Thread.getDefaultUncaughtExceptionHandler()));
        // Restores the Firebase app from the options registerPush saved, unless one exists already
        // or the saved options lack the applicationId or apiKey it needs.
        SharedPreferences prefs = app.getSharedPreferences("nova", Context.MODE_PRIVATE);
        String applicationId = prefs.getString("firebaseAppId", null);
        String apiKey = prefs.getString("firebaseApiKey", null);
        if (FirebaseApp.getApps().isEmpty() && !TextUtils.isEmpty(applicationId) && !TextUtils.isEmpty(apiKey)) {
            FirebaseApp.initializeApp(app, new FirebaseAppOptions(applicationId, apiKey,
                    prefs.getString("firebaseSenderId", null), prefs.getString("firebaseProjectId", null)));
        }
    }
}
