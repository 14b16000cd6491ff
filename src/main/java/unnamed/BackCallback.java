/*
 * One registration with the back dispatcher.
 */
package unnamed;

public final class BackCallback {
    public final BackOperation action;

    public BackCallback(BackOperation action) {
        this.action = action;
    }
}
