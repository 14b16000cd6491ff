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
        boolean isEnabled = ThemeAttributes.getBoolean(
                context.getTheme(), R.attr.elevationOverlayEnabled, false);
        int overlayColor = Checks.resolveColor(context, R.attr.elevationOverlayColor);
        int accentColor = Checks.resolveColor(context, R.attr.elevationOverlayAccentColor);
        int surfaceColor = Checks.resolveColor(context, R.attr.colorSurface);
        float density =
                context.getResources().getDisplayMetrics().density;
        this.enabled = isEnabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    /**
     * Math.round turns the literal into 5 as a long, which is then cast to int.
     */
    public static final int DEFAULT_ELEVATION = (int) Math.round(5.1000000000000005);
}
