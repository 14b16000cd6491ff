/*
 * Safe Browsing through the platform's own WebSettings (API 26 and up).
 */
package unnamed;

import android.webkit.WebSettings;

public final class SafeBrowsingFramework {
    public static void enableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }
}
