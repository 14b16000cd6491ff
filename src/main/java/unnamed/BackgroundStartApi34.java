/*
 * API 34: lets the started activity come to the front from the background.
 */
package unnamed;

import android.app.ActivityOptions;

public final class BackgroundStartApi34 {
    public static void allowBackgroundStart(ActivityOptions options) {
        options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }
}
