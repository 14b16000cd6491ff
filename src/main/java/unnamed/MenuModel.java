/*
 * The app's menu: appcompat's MenuBuilder, usable wherever a MenuImpl is wanted.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuModel extends MenuBuilder implements MenuImpl {
    public MenuModel(Context context) {
        super(context);
    }
}
