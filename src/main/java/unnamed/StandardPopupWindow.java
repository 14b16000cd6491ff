/*
 * A menu popup listing one menu; appcompat's StandardMenuPopup does the work.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

public final class StandardPopupWindow extends MenuPopupBase {
    public StandardPopupWindow(Context context, MenuModel menu, View anchorView, int styleAttr, boolean overflowOnly) {
        super(context, menu, anchorView, styleAttr, overflowOnly);
    }

    /**
     * Runs only on the first show; later setMenu or setOverflowOnly calls no longer reach the
     * built popup, while the anchor is passed again on each show.
     */
    @Override
    Object build() throws ReflectiveOperationException {
        // StandardMenuPopup is package private, so construct reaches it by reflection; these types
        // must match its constructor exactly, or show throws IllegalStateException.
        return construct("androidx.appcompat.view.menu.StandardMenuPopup",
                new Class<?>[]{Context.class, MenuBuilder.class, View.class, int.class, int.class, boolean.class},
                context, menu, anchorView, styleAttr, 0, overflowOnly);
    }
}
