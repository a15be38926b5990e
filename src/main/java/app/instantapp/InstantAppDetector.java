/*
 * Answers whether the app runs as an instant app and caches the answer in two static fields tied
 * to the application context. The method is synchronized, so both cache fields are read and
 * written under one lock. A call with a different application context recomputes the answer and
 * replaces the cache.
 */
package app.instantapp;

import android.content.Context;

import platform.BuildVersion;

public class InstantAppDetector {
    private static Context appContext;
    private static Boolean cachedInstantApp;

    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context cachedContext = appContext;
        // Recompute when nothing is cached yet or the application context differs from the one the
        // cache was built for.
        if (cachedContext == null || cachedInstantApp == null || cachedContext != applicationContext) {
            cachedInstantApp = null;
            if (BuildVersion.isAtLeastO()) {
                cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
            } else {
                // Older platforms: the instant apps runtime class is only present inside an instant app.
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    cachedInstantApp = Boolean.FALSE;
                }
            }
            appContext = applicationContext;
            return cachedInstantApp;
        }
        return cachedInstantApp;
    }
}
