/*
 * Initializes the shared AppInitializer with this application as soon as the process starts.
 */
package com.welvemex.nova;

import android.app.Application;

import unnamed.AppInitializer;

public final class NovaApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        AppInitializer.instance.initialize(this);
    }
}
