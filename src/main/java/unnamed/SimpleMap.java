/*
 * Maps each framework menu to the wrapper made for it; collection's SimpleArrayMap does the work.
 */
package unnamed;

import android.view.Menu;

import androidx.collection.SimpleArrayMap;

public final class SimpleMap extends SimpleArrayMap<Menu, Menu> {
}
