/*
 * Answers whether the splash screen must stay, that is, whether no page has loaded yet.
 */
package unnamed;

public interface BooleanSupplier {
    boolean shouldKeepOnScreen();
}
