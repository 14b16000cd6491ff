/*
 * The splash condition before the activity gives its own: the splash is kept for no frame.
 */
package unnamed;

public final class DefaultSplashCondition implements BooleanSupplier {
    @Override
    public boolean shouldKeepOnScreen() {
        return false;
    }
}
