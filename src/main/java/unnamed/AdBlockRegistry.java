/*
 * The shared night mode and the live per-activity delegates it is applied to. mode uses Android's
 * night-mode values (-1 follow the system, 1 day, 2 night) and starts unset (-100), so App sets it
 * once at start.
 */
package unnamed;

public class AdBlockRegistry {
    public static int mode = -100;
    public static final Object lock = new Object();
    /**
     * Weak references to every AdBlockInstance, guarded by lock.
     */
    public static final WeakReferenceList instances = new WeakReferenceList();
}
