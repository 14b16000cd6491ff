/*
 * Styles both system bars for the current dark mode through the window style strategy.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public final class WindowInsetsSync implements Runnable {
    public final WindowStyleStrategy style;
    public final InsetsCondition statusBarStyle;
    public final InsetsCondition navigationBarStyle;
    public final Activity activity;
    public final View view;

    public WindowInsetsSync(WindowStyleStrategy style, InsetsCondition statusBarStyle,
            InsetsCondition navigationBarStyle, Activity activity, View view) {
        this.style = style;
        this.statusBarStyle = statusBarStyle;
        this.navigationBarStyle = navigationBarStyle;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        Resources resources = view.getResources();
        style.setUp(statusBarStyle, navigationBarStyle, activity.getWindow(), view,
                statusBarStyle.detector.isDark(resources), navigationBarStyle.detector.isDark(resources));
    }
}
