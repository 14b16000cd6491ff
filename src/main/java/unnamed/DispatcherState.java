/*
 * The back dispatcher's state: its registered callbacks, the input and direction of the event
 * being dispatched, and the transition state observers read.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public final class DispatcherState {
    public final ArrayList<BackCallback> callbacks = new ArrayList<>();
    public final MutableLiveData<TransitionState> transitionState = new MutableLiveData<>(TransitionState.IDLE);
    public Object currentInput;
    public int currentDirection;
    public BackCallback currentCallback;

    /**
     * The newest enabled callback, or null.
     */
    public BackCallback findCallback(int direction) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).action.enabled) {
                return callbacks.get(i);
            }
        }
        return null;
    }
}
