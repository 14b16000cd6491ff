/*
 * A queue with two roles, told apart by constructor: an action-mode callback queue (the callback,
 * its context and the menu wrappers made for it) or a back dispatcher's queue of BackHandler inputs.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;

import java.util.ArrayList;

public final class ActionQueue {
    public final Object callback;
    public final Object menus;
    public final Object context;
    public final Object state;
    public final Object owner;
    public final ArrayList<BackHandler> inputs;
    /**
     * The wrappers handed out by wrap, one per action mode.
     */
    private final ArrayList<ActionModeWrapper> modes;

    public ActionQueue(Context context, ActionMode.Callback callback) {
        this.context = context;
        this.callback = callback;
        this.menus = new SimpleMap();
        this.modes = new ArrayList<>();
        this.state = null;
        this.owner = null;
        this.inputs = null;
    }

    public ActionQueue(Object state, Object owner) {
        this.state = state;
        this.owner = owner;
        this.inputs = new ArrayList<>();
        this.context = null;
        this.callback = null;
        this.menus = null;
        this.modes = null;
    }

    /**
     * The framework-facing wrapper of an action mode, made once per mode and reused after.
     */
    public ActionModeWrapper wrap(CompatActionMode mode) {
        for (ActionModeWrapper wrapper : modes) {
            if (wrapper.mode == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) context, mode);
        modes.add(wrapper);
        return wrapper;
    }

    public void add(BackHandler input) {
        inputs.add(input);
        input.queue = this;
        input.registered = true;
    }

    public void remove(BackHandler input, Object unused) {
        inputs.remove(input);
        input.queue = null;
    }
}
