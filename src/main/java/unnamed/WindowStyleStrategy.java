/*
 * Edge-to-edge styling for one range of SDK levels: lays the window out behind the system bars,
 * colours the bars from their InsetsCondition and picks light or dark icons, and sets how the
 * window meets display cutouts. MainActivity picks one subclass per process.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public abstract class WindowStyleStrategy {
    public abstract void setUp(InsetsCondition statusBarStyle, InsetsCondition navigationBarStyle,
            Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark);

    public abstract void adjustCutout(Window window);
}
