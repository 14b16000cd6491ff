/*
 * A menu popup that opens submenus beside it; appcompat's CascadingMenuPopup does the work.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class CascadingPopupWindow extends MenuPopupBase {
    public CascadingPopupWindow(Context context, View anchorView, int styleAttr, boolean overflowOnly) {
        // A null goes to the base in the second position.
        super(context, null, anchorView, styleAttr, overflowOnly);
    }

    @Override
    Object build() throws ReflectiveOperationException {
        // The popup is built from appcompat's class name and parameter types, with 0 passed for
        // the int after styleAttr. Any lookup or invocation failure is thrown to the caller as a
        // ReflectiveOperationException.
        return construct("androidx.appcompat.view.menu.CascadingMenuPopup",
                new Class<?>[]{Context.class, View.class, int.class, int.class, boolean.class},
                context, anchorView, styleAttr, 0, overflowOnly);
    }
}
