/*
 * API 35: the system draws every window edge to edge and ignores bar colours, so only the contrast
 * and the icons are set.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class Api35WindowStyle extends Api30WindowStyle {
    @Override
    public void setUp(InsetsCondition statusBarStyle, InsetsCondition navigationBarStyle,
            Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        styleBars(window, view, statusBarIsDark, navigationBarIsDark);
    }
}
