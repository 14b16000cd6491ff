/*
 * Theme check for the app's AppCompat-style widgets; appcompat's ThemeUtils logs when the view's
 * context does not carry an AppCompat theme.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ThemeUtils;

public final class ViewThemeHelper {
    public static void applyTheme(View view, Context context) {
        ThemeUtils.checkAppCompatTheme(view, context);
    }
}
