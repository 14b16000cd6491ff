/*
 * List helpers.
 */
package unnamed;

import java.util.Collection;

public final class ListUtils {
    /**
     * The size of a collection, or 10 for any other iterable, as a starting capacity.
     */
    public static int sizeOrDefault(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
