/*
 * Initializes the shared AppInitializer with this application as soon as the process starts.
 */
package com.welvemex.nova;

import android.app.Application;

import unnamed.AppInitializer;

public final class NovaApplication extends Application {
    /** Keeps a crash record to plain identifier characters: anything else becomes '_'. */
    public static String sanitizeName(String name) {
        return name.replaceAll("[^A-Za-z0-9_.$<>-]", "_");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppInitializer.instance.initialize(this);
    }
}
