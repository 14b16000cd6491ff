/*
 * Turns on WebView settings that only the support library reaches, through androidx.webkit.
 */
package unnamed;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

public final class WebSettingsBridge {
    public final WebSettings settings;

    public WebSettingsBridge(WebSettings settings) {
        this.settings = settings;
    }

    public static WebSettingsBridge wrap(WebSettings settings) {
        return new WebSettingsBridge(settings);
    }

    public void allowAlgorithmicDarkening() {
        WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true);
    }

    public void enableSafeBrowsing() {
        WebSettingsCompat.setSafeBrowsingEnabled(settings, true);
    }

    public void enableBackForwardCache() {
        WebSettingsCompat.setBackForwardCacheEnabled(settings, true);
    }

    public void enablePaymentRequest() {
        WebSettingsCompat.setPaymentRequestEnabled(settings, true);
    }
}
