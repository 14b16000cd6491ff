/*
 * Runs once per process at start-up. It forces UrlFilter's static state to initialise, then starts
 * the ad-block list loader on its own thread so the main thread is not held up. Next it switches
 * the shared AdBlockRegistry mode to -1 and re-applies that mode to every instance still alive.
 * Last, it turns off WebView remote debugging. The loader runs alongside everything after start(),
 * so the rest of onCreate cannot rely on the lists being loaded yet.
 */
package com.garritor.app;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import unnamed.WeakReferenceIterator;
import unnamed.WeakReferenceList;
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
        // Priority 5 equals Thread.NORM_PRIORITY.
        thread.setPriority(5);
        thread.setName("adblock-load");
        thread.start();

        // Switch the shared mode to -1 and re-apply it to every live instance.
        if (AdBlockRegistry.mode != -1) {
            // The mode is stored before the sweep, and the whole block is skipped when the mode is
            // already -1. The walk holds AdBlockRegistry.lock, so it stays consistent with any
            // code that changes the list under the same lock.
            AdBlockRegistry.mode = -1;
            Object lock = AdBlockRegistry.lock;
            synchronized (lock) {
                WeakReferenceList instances = AdBlockRegistry.instances;
                WeakReferenceIterator iterator = new WeakReferenceIterator(instances);
                while (iterator.hasNext()) {
                    AdBlockRegistry instance = (AdBlockRegistry) ((WeakReference) iterator.next()).get();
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
