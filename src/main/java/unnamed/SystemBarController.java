/*
 * Shows, hides and styles the system bars through androidx.core's WindowInsetsControllerCompat for
 * the window and the content view, which picks the insets controller or the older system-UI flags
 * by SDK itself. MainActivity picks a subclass per SDK range, with the kind it expects (1 the
 * insets controller, 0 the flags); the compat controller makes the same choice.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class SystemBarController {
    private final WindowInsetsControllerCompat controller;

    public SystemBarController(Window window, ContentViewWrapper contentView, int kind) {
        this.controller = new WindowInsetsControllerCompat(window, contentView.view);
    }

    /**
     * Looks the id up among the root's children only, the way a view binding does.
     */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void setLightStatusBar(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }

    public void setLightNavigationBar(boolean light) {
        controller.setAppearanceLightNavigationBars(light);
    }

    /**
     * Shows both bars with the default behaviour again.
     */
    public void reset() {
        controller.show(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE);
    }

    public void hideSystemBars() {
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /**
     * Hidden bars come back for a while on a swipe from the edge.
     */
    public void applyImmersiveMode() {
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
