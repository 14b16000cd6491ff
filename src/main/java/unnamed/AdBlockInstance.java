/*
 * The per-activity delegate. It applies the shared night mode to its activity's configuration,
 * and holds the window, sub-decor and action-mode views that MultiViewHelper's action-mode role
 * works on.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatDelegate;

import com.garritor.app.MainActivity;

public final class AdBlockInstance extends AdBlockRegistry {
    public final BaseActivity activity;
    public final Window window;
    /**
     * The activity's content parent, set once its content view is in place.
     */
    public View subDecor;
    public CompatActionMode actionMode;
    public View actionModeView;
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public PropertyAnimator fadeAnimator;

    public AdBlockInstance(BaseActivity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    /**
     * Sets the night bit of the activity's configuration from the mode. When it changes, the
     * resources are updated if asked, and a created activity is told of the new configuration
     * if asked.
     */
    public void apply(boolean updateResources, boolean notifyActivity) {
        int mode = AdBlockRegistry.nightMode;
        int night = mode == AppCompatDelegate.MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES
                : mode == AppCompatDelegate.MODE_NIGHT_NO ? Configuration.UI_MODE_NIGHT_NO
                : Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Resources resources = activity.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        if (!updateResources || (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == night) {
            return;
        }
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        if (notifyActivity && subDecor != null) {
            activity.onConfigurationChanged(config);
        }
    }

    /**
     * Has the activity work out again whether back is its own.
     */
    public void updateBackCallbackState() {
        ((MainActivity) activity).updateBackCallback();
    }
}
