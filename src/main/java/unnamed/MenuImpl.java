/*
 * A support menu that MenuWrapper can show as a framework Menu; MenuModel is one.
 */
package unnamed;

import androidx.core.internal.view.SupportMenu;

public interface MenuImpl extends SupportMenu {
}
