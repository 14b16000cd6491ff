/*
 * Holds what runs when no back callback takes the press.
 */
package unnamed;

public final class DispatcherOwner {
    public final Object handler;

    public DispatcherOwner(Object handler) {
        this.handler = handler;
    }
}
