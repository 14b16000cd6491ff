/*
 * The app's action mode: an appcompat action mode, the kind the activity delegate holds and
 * MultiViewHelper's action-mode role prepares and destroys.
 */
package unnamed;

import androidx.appcompat.view.ActionMode;

public abstract class CompatActionMode extends ActionMode {
}
