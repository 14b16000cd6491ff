/*
 * Shows an appcompat action mode as a framework ActionMode; appcompat's SupportActionModeWrapper
 * does the forwarding, and mode lets ActionQueue find the wrapper again.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.view.SupportActionModeWrapper;

public final class ActionModeWrapper extends SupportActionModeWrapper {
    public final CompatActionMode mode;

    public ActionModeWrapper(Context context, CompatActionMode mode) {
        super(context, mode);
        this.mode = mode;
    }
}
