/*
 * The activity's own back, run when no callback is enabled.
 */
package unnamed;

public final class FallbackHandler {
    public final Runnable onBackPressed;

    public FallbackHandler(Runnable onBackPressed) {
        this.onBackPressed = onBackPressed;
    }
}
