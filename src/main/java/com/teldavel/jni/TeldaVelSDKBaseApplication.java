/*
 * Application subclass that stores its application context in a static during onCreate;
 * getAppContext returns null before that.
 */
package com.teldavel.jni;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no Activity at hand. isLand tells the ad code
 * whether the game runs in landscape.
 */
public class TeldaVelSDKBaseApplication extends Application {
    /**
     * A plain static that stays false until some code sets it.
     */
    public static boolean isLand = false;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
