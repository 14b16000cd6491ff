/*
 * The splash on API 31 and up: the platform draws it from the window theme; the post-splash theme
 * is applied as MultiViewHelper does below API 31.
 */
package unnamed;

import com.garritor.app.MainActivity;

public final class Api31MultiViewHelper extends MultiViewHelper {
    public Api31MultiViewHelper(MainActivity activity) {
        super(activity);
    }
}
