/*
 * A popup that can say whether it is showing.
 */
package unnamed;

public interface ShowablePopup {
    boolean isShowing();
}
