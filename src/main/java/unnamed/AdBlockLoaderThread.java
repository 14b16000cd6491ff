/*
 * The thread that runs an AdBlockLoader off the main thread.
 */
package unnamed;

public final class AdBlockLoaderThread extends Thread {
    public AdBlockLoaderThread(AdBlockLoader loader) {
        super(loader);
    }
}
