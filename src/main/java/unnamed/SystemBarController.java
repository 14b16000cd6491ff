/*
 * Shows, hides and styles the system bars. Kind 1 goes through the window's insets controller
 * (API 30 and up), kind 0 through the older system-UI flags on the content view. MainActivity
 * picks a subclass per SDK range.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class SystemBarController {
    public final Window window;
    public final ContentViewWrapper contentView;
    public final int kind;

    public SystemBarController(Window window, ContentViewWrapper contentView, int kind) {
        this.window = window;
        this.contentView = contentView;
        this.kind = kind;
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
        if (kind == 1) {
            int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
            window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
        } else {
            setFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        }
    }

    public void setLightNavigationBar(boolean light) {
        if (kind == 1) {
            int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
            window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
        } else {
            setFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }
    }

    /**
     * Shows both bars with the default behaviour again.
     */
    public void reset() {
        if (kind == 1) {
            window.getInsetsController().show(WindowInsets.Type.systemBars());
            window.getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
        } else {
            setFlags(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, false);
        }
    }

    public void hideSystemBars() {
        if (kind == 1) {
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
        } else {
            setFlags(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
        }
    }

    /**
     * Hidden bars come back for a while on a swipe from the edge.
     */
    public void applyImmersiveMode() {
        if (kind == 1) {
            window.getInsetsController().setSystemBarsBehavior(
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            setFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
        }
    }

    private void setFlags(int flags, boolean on) {
        View view = contentView.view;
        int visibility = view.getSystemUiVisibility();
        view.setSystemUiVisibility(on ? visibility | flags : visibility & ~flags);
    }
}
