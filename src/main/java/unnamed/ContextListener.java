/*
 * Runs when the activity gets its context: installs its AdBlockInstance, registers it with
 * AdBlockRegistry and applies the mode.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextListener {
    public final BaseActivity activity;

    public ContextListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        AdBlockInstance instance = new AdBlockInstance(activity);
        activity.delegate = instance;
        synchronized (AdBlockRegistry.lock) {
            AdBlockRegistry.instances.add(new WeakReference<>(instance));
        }
        instance.apply(true, false);
    }
}
