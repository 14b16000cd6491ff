/*
 * API 36: whether touches outside a partial custom tab reach the app behind it. The method is newer
 * than the SDK this app compiles against, so it is looked up by name.
 */
package unnamed;

import android.app.ActivityOptions;

public final class BackgroundInteractionApi36 {
    public static void setEnabled(ActivityOptions options, boolean enabled) {
        try {
            ActivityOptions.class.getMethod("setAllowPassThroughOnTouchOutside", boolean.class)
                    .invoke(options, enabled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
