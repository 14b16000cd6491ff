/*
 * Walks a WeakReferenceList, entry by entry.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class WeakReferenceIterator implements Iterator<WeakReference<AdBlockRegistry>> {
    private final Iterator<WeakReference<AdBlockRegistry>> entries;

    public WeakReferenceIterator(WeakReferenceList list) {
        entries = list.iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public WeakReference<AdBlockRegistry> next() {
        return entries.next();
    }
}
