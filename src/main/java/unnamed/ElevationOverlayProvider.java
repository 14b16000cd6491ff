/*
 * Snapshot of the theme values used to tint elevated surfaces. It holds whether the overlay is
 * enabled, three colors resolved from theme attributes, and the screen density, all read once at
 * construction.
 */
package unnamed;

import android.content.Context;

import com.garritor.app.R;

public final class ElevationOverlayProvider {
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayProvider(Context context) {
        this.enabled = ThemeAttributes.getBoolean(
                context.getTheme(), R.attr.elevationOverlayEnabled, false);
        this.overlayColor = Checks.resolveColor(context, R.attr.elevationOverlayColor);
        this.accentColor = Checks.resolveColor(context, R.attr.elevationOverlayAccentColor);
        this.surfaceColor = Checks.resolveColor(context, R.attr.colorSurface);
        this.density =
                context.getResources().getDisplayMetrics().density;
    }

    public static final int DEFAULT_ELEVATION = 5;
}
