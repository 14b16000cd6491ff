/*
 * The shared night mode and the live per-activity delegates it is applied to. nightMode
 * uses AppCompatDelegate's night-mode values and starts unset, so App sets it once at start.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

public class AdBlockRegistry {
    public static int nightMode = AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;
    public static final Object lock = new Object();
    /**
     * Weak references to every AdBlockInstance, guarded by lock.
     */
    public static final WeakReferenceList instances = new WeakReferenceList();
}
