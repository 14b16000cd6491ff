/*
 * Collection helpers.
 */
package unnamed;

import java.util.Collection;

public final class CollectionUtils {
    public static <T> boolean addAll(Collection<T> target, Collection<? extends T> items) {
        // This returns true only if target changed; for example, it returns false when every item
        // is already in a set.
        return target.addAll(items);
    }
}
