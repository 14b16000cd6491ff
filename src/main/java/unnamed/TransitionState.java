/*
 * The back dispatcher's transition state.
 */
package unnamed;

public enum TransitionState {
    IDLE
}
