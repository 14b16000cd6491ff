/*
 * The activity's back dispatcher. Callbacks are registered in order; a back press adds a fresh
 * BackHandler input to the queue, marks it current with direction -1 and lets it act: the newest
 * enabled callback takes the press, or the fallback (the activity's own back) runs.
 */
package unnamed;

public final class RunnableHolder {
    public final DispatcherState state = new DispatcherState();
    public final ActionQueue queue;

    public RunnableHolder(FallbackHandler fallback) {
        queue = new ActionQueue(state, new DispatcherOwner(fallback));
    }

    /**
     * The owner is the activity the callback belongs to; the callback lives as long as it does.
     */
    public void register(BackOperation operation, Object owner) {
        state.callbacks.add(new BackCallback(operation));
    }

    public void onBackPressed() {
        BackHandler input = new BackHandler() {
        };
        queue.add(input);
        state.currentInput = input;
        state.currentDirection = -1;
        input.handleBack();
        queue.remove(input, null);
    }
}
