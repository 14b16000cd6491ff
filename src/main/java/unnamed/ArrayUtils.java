/*
 * Array helpers.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayUtils {
    public static boolean contains(Object[] array, Object value) {
        // This matches by equals through a list view, so a null value finds null elements.
        return Arrays.asList(array).contains(value);
    }
}
