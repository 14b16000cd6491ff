/*
 * API 30-34: content reaches into every display cutout.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class Api30WindowStyle extends Api29WindowStyle {
    @Override
    public void adjustCutout(Window window) {
        // Unlike the short-edge mode set for API 28, ALWAYS lets the window extend into cutouts on
        // every edge, long edges included.
        window.getAttributes().layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
