/*
 * A back input that a dispatcher queue routes back events through. handleBack needs queue to be
 * set. When this input is the dispatcher's current one with direction -1, it takes the current
 * callback or finds one, resets the dispatcher's current fields, and then acts. With no callback
 * it runs the fallback back action; callback kind 0 pops a fragment back stack; any other kind
 * acts on MainActivity. The transition state then returns to IDLE.
 */
package unnamed;

import com.garritor.app.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

abstract public class BackHandler
{

    /**
     * Null until the input is added to a dispatcher. While it is null, handleBack only fails its
     * state check.
     */
    public ActionQueue queue;
    public boolean registered;

    /**
     * Empty hook that subclasses may override.
     */
    public void onEnabledChanged(boolean enabled)
    {

    }

    public final void handleBack()
    {
        final ActionQueue queue = this.queue;
        if(queue != null)
        {
            if(!registered)
            {
                // An input not marked as registered is removed from the queue before the event is
                // processed.
                queue.remove(this, null);
            }
            DispatcherState state = (DispatcherState) queue.state;
            DispatcherOwner owner = (DispatcherOwner) queue.owner;
            // Only the input the dispatcher currently tracks is acted on. Otherwise only
            // registered is cleared.
            if(equals(state.currentInput))
            {
                int direction = state.currentDirection;
                int lastIndex = -1;
                // Only direction -1 dispatches the event and resets the transition state. Any
                // other direction changes nothing here.
                if(-1 == direction)
                {
                    BackCallback callback = state.currentCallback;
                    if(callback == null)
                    {
                        callback = state.findCallback(-1);
                    }
                    // The current callback, direction and input are cleared before any action
                    // runs, so the action sees a dispatcher with no current input.
                    state.currentCallback = null;
                    state.currentDirection = 0;
                    state.currentInput = null;
                    if(callback == null)
                    {
                        // No callback takes the event, so the default back action runs
                        ((FallbackHandler) owner.handler).onBackPressed.run();
                    }
                    else
                    {
                        BackOperation action = callback.action;
                        switch(action.kind)
                        {
                            case 0:
                            {
                                FragmentStackManager manager = (FragmentStackManager) action.target;
                                manager.execPendingActions(true);
                                // If the fragment manager's back callback is still enabled after
                                // its pending actions run, the top entry is popped here. Otherwise
                                // the event is passed on to the manager's own back dispatcher.
                                if(manager.backCallback.enabled)
                                {
                                    manager.execPendingActions(false);
                                    manager.ensureExecReady(true);
                                    ArrayList records = manager.tmpRecords;
                                    ArrayList isPop = manager.tmpIsPop;
                                    ArrayList backStack = manager.backStack;
                                    if(backStack != null && !backStack.isEmpty())
                                    {
                                        // lastIndex is the top index, so the loop below runs once;
                                        // a stack of 3 pops index 2 only. An empty stack leaves
                                        // lastIndex at -1 and nothing is popped.
                                        lastIndex = manager.backStack.size() - 1;
                                    }
                                    if(lastIndex >= 0)
                                    {
                                        // Pops the top entry of the back stack
                                        for(int index = manager.backStack.size() - 1; index >= lastIndex; index--)
                                        {
                                            records.add(manager.backStack.remove(index));
                                            isPop.add(Boolean.TRUE);
                                        }
                                        // executingActions is set before the pop. cleanupExec sits
                                        // in finally, so the manager is reset even if executeOps
                                        // throws.
                                        manager.executingActions = true;
                                        try
                                        {
                                            manager.executeOps(manager.tmpRecords, manager.tmpIsPop);
                                        }
                                        finally
                                        {
                                            manager.cleanupExec();
                                        }
                                    }
                                    manager.updateBackCallbackEnabled();
                                    manager.store.active.values().removeAll(Collections.singleton(null));
                                    break;
                                }
                                manager.backDispatcherOwner.getBackDispatcher().onBackPressed();
                                break;
                            }
                            default:
                            {
                                MainActivity activity = (MainActivity) action.target;
                                // A showing custom view is closed first. Otherwise the WebView
                                // goes back one page if it can. The back callback is refreshed
                                // either way.
                                if(activity.customView != null)
                                {
                                    activity.hideCustomView();
                                }
                                else if(activity.getWebView().canGoBack())
                                {
                                    activity.getWebView().goBack();
                                }
                                activity.updateBackCallback();
                                break;
                            }
                        }
                    }
                    state.transitionState.setValue(TransitionState.IDLE);
                }
            }
            // registered is cleared on every path where a queue is present.
            registered = false;
        }
        else
        {
            Preconditions.throwIllegalState("This input is not added to any dispatcher.");
        }
    }
}
