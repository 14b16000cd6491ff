/*
 * Below API 26: a scrimmed status bar with icons to match, and a dark navigation bar.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class LegacyWindowStyle extends WindowStyleStrategy {
    @Override
    public void setUp(InsetsCondition statusBarStyle, InsetsCondition navigationBarStyle,
            Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusBarStyle.scrim(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.darkScrim);
        new WindowInsetsControllerCompat(window, view).setAppearanceLightStatusBars(!statusBarIsDark);
    }

    @Override
    public void adjustCutout(Window window) {
        // Display cutouts exist from API 28 on.
    }
}
