/*
 * A queue with two roles, told apart by constructor: an action-mode callback queue (the callback,
 * its context and the menu wrappers made for it) or the back dispatcher's queue that
 * BackHandler inputs are added to and removed from.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;

public final class ActionQueue {
    public final Object callback;
    public final Object menus;
    public final Object context;
    public final Object state;
    public final Object owner;

    public ActionQueue(Context context, ActionMode.Callback callback) {
        this.context = context;
        this.callback = callback;
        this.menus = new SimpleMap();
        this.state = null;
        this.owner = null;
    }

    public ActionQueue(Object state, Object owner) {
        this.state = state;
        this.owner = owner;
        this.context = null;
        this.callback = null;
        this.menus = null;
    }

    /**
     * The framework-facing wrapper of an action mode.
     */
    public ActionModeWrapper wrap(CompatActionMode mode) {
        return new ActionModeWrapper((Context) context, mode);
    }

    public void add(BackHandler input) {
        input.queue = this;
        input.registered = true;
    }

    public void remove(BackHandler input, Object unused) {
        input.queue = null;
    }
}
