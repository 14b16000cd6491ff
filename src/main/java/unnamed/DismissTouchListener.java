/*
 * Installed on each popup a MenuPopupController builds; told when the popup is dismissed, it has
 * the controller drop the popup and pass the dismissal on.
 */
package unnamed;

import android.widget.PopupWindow;

public final class DismissTouchListener implements PopupWindow.OnDismissListener {
    public final MenuPopupController controller;

    public DismissTouchListener(MenuPopupController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        controller.onDismiss();
    }
}
