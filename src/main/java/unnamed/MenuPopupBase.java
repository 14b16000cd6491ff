/*
 * A menu popup that keeps its settings until show, then builds one of appcompat's menu popups
 * (the subclass picks which), hands the settings on to it and shows it. Those popups are package
 * private in appcompat, so they are made and set up through reflection.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class MenuPopupBase implements ShowablePopup {
    /**
     * The rectangle the popup's animation grows from, or null for appcompat's default.
     */
    public Rect epicenter;
    final Context context;
    final int styleAttr;
    MenuModel menu;
    View anchorView;
    boolean overflowOnly;
    private DismissTouchListener dismissListener;
    private MenuCallback callback;
    private boolean forceShowIcon;
    private int gravity;
    private int horizontalOffset;
    private int verticalOffset;
    /**
     * appcompat's MenuPopup, built by the first show.
     */
    private Object popup;

    MenuPopupBase(Context context, MenuModel menu, View anchorView, int styleAttr, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.styleAttr = styleAttr;
        this.overflowOnly = overflowOnly;
    }

    /**
     * Builds the appcompat popup from context, menu, anchorView, styleAttr and overflowOnly.
     */
    abstract Object build() throws ReflectiveOperationException;

    static Object construct(String className, Class<?>[] types, Object... args) throws ReflectiveOperationException {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    public void setMenu(MenuModel menu) {
        this.menu = menu;
    }

    public void setOnDismissListener(DismissTouchListener listener) {
        dismissListener = listener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Whether only the menu's overflow (non-action) items are listed; fixed once the popup is
     * built.
     */
    public void setOverflowOnly(boolean overflowOnly) {
        this.overflowOnly = overflowOnly;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    public void show() {
        try {
            if (popup == null) {
                popup = build();
                call("addMenu", MenuBuilder.class, menu);
                call("setOnDismissListener", PopupWindow.OnDismissListener.class, dismissListener);
            }
            call("setAnchorView", View.class, anchorView);
            ((MenuPresenter) popup).setCallback(callback);
            call("setForceShowIcon", boolean.class, forceShowIcon);
            call("setGravity", int.class, gravity);
            call("setHorizontalOffset", int.class, horizontalOffset);
            call("setVerticalOffset", int.class, verticalOffset);
            call("setEpicenterBounds", Rect.class, epicenter);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("appcompat's menu popup is not as expected", e);
        }
        ((ShowableListMenu) popup).show();
    }

    @Override
    public boolean isShowing() {
        return popup != null && ((ShowableListMenu) popup).isShowing();
    }

    private void call(String name, Class<?> type, Object value) throws ReflectiveOperationException {
        Method method = Class.forName("androidx.appcompat.view.menu.MenuPopup").getDeclaredMethod(name, type);
        method.setAccessible(true);
        method.invoke(popup, value);
    }
}
