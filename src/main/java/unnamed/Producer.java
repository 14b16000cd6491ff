/*
 * A no-argument action that returns a value (Unit.INSTANCE when there is none).
 */
package unnamed;

public interface Producer {
    Object produce();
}
