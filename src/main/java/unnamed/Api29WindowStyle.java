/*
 * API 29: both bars are transparent; the system keeps the navigation bar readable by its own
 * contrast scrim, and the status bar needs none.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class Api29WindowStyle extends Api28WindowStyle {
    @Override
    public void setUp(InsetsCondition statusBarStyle, InsetsCondition navigationBarStyle,
            Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        styleBars(window, view, statusBarIsDark, navigationBarIsDark);
    }

    /**
     * The contrast the system keeps for each bar, and light or dark icons.
     */
    void styleBars(Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(true);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        controller.setAppearanceLightStatusBars(!statusBarIsDark);
        controller.setAppearanceLightNavigationBars(!navigationBarIsDark);
    }
}
