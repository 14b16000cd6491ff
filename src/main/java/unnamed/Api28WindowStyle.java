/*
 * API 28: content also reaches into short-edge display cutouts.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class Api28WindowStyle extends Api26WindowStyle {
    @Override
    public void adjustCutout(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
