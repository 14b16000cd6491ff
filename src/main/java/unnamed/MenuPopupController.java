/*
 * Lazily builds a menu popup anchored to a view and shows it, choosing a cascading or standard
 * popup from the screen's smallest dimension. Callback, icon forcing and gravity are copied into
 * the popup only when it is built, so changing them later affects only the next popup built.
 * onDismiss drops the cached popup, so the next show after a dismissal builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.garritor.app.R;

public class MenuPopupController {
    public final Context context;

    public final int popupStyleAttr;

    public View anchorView;

    public boolean forceShowIcon;

    public MenuCallback callback;
    public MenuPopupBase popup;

    public final MenuModel menu;
    public PopupWindow.OnDismissListener dismissListener;

    public final boolean overflowOnly;

    public int gravity;

    /**
     * Installed as the popup's dismiss listener each time a popup is built.
     */
    public final DismissTouchListener dismissTouchListener = new DismissTouchListener(this);

    public MenuPopupController(Context context, MenuModel menu, View anchorView, boolean overflowOnly, int popupStyleAttr, int popupStyleRes) {
        this.gravity = Gravity.START;
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
    }

    public final MenuPopupBase getPopup() {
        MenuPopupBase popup = this.popup;
        if (popup == null) {
            Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            // The smaller of the real width and height in pixels is compared with the dimen, so
            // rotating the device never changes which popup type is chosen.
            int min = Math.min(point.x, point.y);
            // Wide enough screens get cascading submenus.
            if (min >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                popup = new CascadingPopupWindow(this.context, this.anchorView, this.popupStyleAttr, this.overflowOnly);
            } else {
                popup = new StandardPopupWindow(this.context, this.menu, this.anchorView, this.popupStyleAttr, this.overflowOnly);
            }
            popup.setMenu(this.menu);
            popup.setOnDismissListener(this.dismissTouchListener);
            popup.setAnchorView(this.anchorView);
            popup.setCallback(this.callback);
            popup.setForceShowIcon(this.forceShowIcon);
            popup.setGravity(this.gravity);
            // Cached until onDismiss clears it; later calls return the same instance.
            this.popup = popup;
        }
        return popup;
    }

    public final boolean isShowing() {
        ShowablePopup popup = this.popup;
        // False when no popup has been built yet or after a dismissal.
        return popup != null && popup.isShowing();
    }

    public void onDismiss() {
        this.popup = null;
        PopupWindow.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * When isPosition is false, x and y are ignored and the popup keeps its default placement. The
     * last flag is forwarded as the overflow-only setting.
     */
    public final void showAt(int x, int y, boolean isPosition, boolean overflowOnly) {
        MenuPopupBase popup = getPopup();
        popup.setOverflowOnly(overflowOnly);
        if (isPosition) {
            // When the gravity resolves to right for the anchor's layout direction, x is moved left
            // by the anchor's width before it is used as the offset.
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x -= this.anchorView.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            // The epicenter is a square 48dp wide centered on (x, y). For example, at density 2.0
            // px is 48, so x=100 and y=200 give the rectangle (52, 152, 148, 248).
            int px = (int) ((48 * this.context.getResources().getDisplayMetrics().density) / 2.0f);
            popup.epicenter = new Rect(x - px, y - px, x + px, y + px);
        }
        popup.show();
    }
}
