/*
 * API 26-27: the navigation bar is scrimmed for the mode too, with icons to match.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public class Api26WindowStyle extends LegacyWindowStyle {
    @Override
    public void setUp(InsetsCondition statusBarStyle, InsetsCondition navigationBarStyle,
            Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark);
        // The colour is the navigation bar style's scrim for the dark flag, so it follows the
        // mode.
        window.setNavigationBarColor(navigationBarStyle.scrim(navigationBarIsDark));
        // Passing !navigationBarIsDark asks for dark icons on a light bar and light icons on a
        // dark bar, keeping them readable over the scrim.
        new WindowInsetsControllerCompat(window, view).setAppearanceLightNavigationBars(!navigationBarIsDark);
    }
}
