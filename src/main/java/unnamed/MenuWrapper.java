/*
 * Shows an app menu as a framework Menu; appcompat's MenuWrapperICS does the forwarding.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuWrapperICS;

public final class MenuWrapper extends MenuWrapperICS {
    public MenuWrapper(Context context, MenuImpl menu) {
        super(context, menu);
    }
}
