/*
 * A value computed by its initializer on first use and kept.
 */
package unnamed;

public final class LazyValue {
    public Producer initializer;
    public Object value;

    public LazyValue(Producer initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.produce();
            initializer = null;
        }
        return value;
    }
}
