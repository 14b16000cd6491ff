/*
 * Told when a popup's menu closes or opens a submenu; appcompat's MenuPresenter.Callback.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuPresenter;

public interface MenuCallback extends MenuPresenter.Callback {
}
