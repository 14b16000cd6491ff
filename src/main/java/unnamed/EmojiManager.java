/*
 * The app-wide emoji state: how far loading the emoji data got, and the init callbacks waiting
 * for that load, both guarded by initLock.
 */
package unnamed;

import androidx.collection.ArraySet;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EmojiManager {
    public static final int LOADED = 1;
    public static final int FAILED = 2;

    private static volatile EmojiManager instance;

    public final ReentrantReadWriteLock initLock = new ReentrantReadWriteLock();
    public final ArraySet<EmojiInitCallback> initCallbacks = new ArraySet<>();
    private int loadState;

    private EmojiManager() {
        // The app ships no emoji metadata, so there is nothing to load: the load has failed from
        // the start and no callback is ever left waiting.
        loadState = FAILED;
    }

    public static EmojiManager get() {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }
        return instance;
    }

    public int getLoadState() {
        initLock.readLock().lock();
        try {
            return loadState;
        } finally {
            initLock.readLock().unlock();
        }
    }
}
