/*
 * The navigation bar's default scrims and the style strategy picked once per process.
 */
package unnamed;

import android.graphics.Color;

public final class WindowStyleRegistry {
    public static final int defaultLightScrim = Color.argb(0xe6, 0xff, 0xff, 0xff);
    public static final int defaultDarkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b);
    public static WindowStyleStrategy cachedStyle;
}
