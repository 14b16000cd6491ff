/*
 * The list of weak references to live delegates; collected ones read as null.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class WeakReferenceList extends ArrayList<WeakReference<AdBlockRegistry>> {
}
