/*
 * Turns Android's tintMode enum value into a PorterDuff mode; appcompat's DrawableUtils knows
 * the values, and an unknown one gives the default.
 */
package unnamed;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.DrawableUtils;

public final class TintModeParser {
    public static PorterDuff.Mode parse(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}
