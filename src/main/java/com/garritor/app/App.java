/*
 * Runs once per process at start-up. It forces UrlFilter's static state to initialise, then starts
 * the ad-block list loader on its own thread so the main thread is not held up. Next it switches
 * the shared AdBlockRegistry night mode to follow the system and re-applies it to every instance
 * still alive.
 * Last, it turns off WebView remote debugging. The loader runs alongside everything after start(),
 * so the rest of onCreate cannot rely on the lists being loaded yet.
 */
package com.garritor.app;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.HashSet;

import unnamed.WeakReferenceIterator;
import unnamed.AdBlockRegistry;
import unnamed.AdBlockLoaderThread;
import unnamed.AdBlockLoader;
import unnamed.AdBlockInstance;
import unnamed.UrlFilter;

/**
 * Process-wide setup kept in one place.
 */
public final class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        // Touches UrlFilter so that it is initialised.
        HashSet hosts = UrlFilter.hosts;

        // Load Ad-Block lists off the main thread.
        Context applicationContext = getApplicationContext();
        AdBlockLoader loader = new AdBlockLoader(0, applicationContext);
        Thread thread = new AdBlockLoaderThread(loader);
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.setName("adblock-load");
        thread.start();

        // Switch the shared night mode to follow the system and re-apply it to every live instance.
        if (AdBlockRegistry.nightMode != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            // The mode is stored before the sweep, and the whole block is skipped when the mode is
            // already set. The walk holds AdBlockRegistry.lock, so it stays consistent with any
            // code that changes the list under the same lock.
            AdBlockRegistry.nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            synchronized (AdBlockRegistry.lock) {
                WeakReferenceIterator iterator = new WeakReferenceIterator(AdBlockRegistry.instances);
                while (iterator.hasNext()) {
                    AdBlockRegistry instance = iterator.next().get();
                    // get() returns null once the referent has been garbage-collected, so dead
                    // entries are skipped instead of being applied.
                    if (instance != null) {
                        ((AdBlockInstance) instance).apply(true, true);
                    }
                }
            }
        }

        // Disable WebView remote debugging.
        WebView.setWebContentsDebuggingEnabled(false);
    }
}
