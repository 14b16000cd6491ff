/*
 * The splash on API 31 and up: the platform draws it from the window theme, so only the
 * post-splash theme is applied here.
 */
package unnamed;

import android.util.TypedValue;

import com.garritor.app.MainActivity;
import com.garritor.app.R;

public final class Api31MultiViewHelper extends MultiViewHelper {
    public Api31MultiViewHelper(MainActivity activity) {
        super(activity);
    }

    @Override
    public void applySplashTheme() {
        TypedValue typedValue = new TypedValue();
        MainActivity activity = (MainActivity) target;
        if (activity.getTheme().resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true)
                && typedValue.resourceId != 0) {
            activity.setTheme(typedValue.resourceId);
        }
    }
}
