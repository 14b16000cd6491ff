/*
 * One WebView feature as androidx.webkit knows it: whether the platform offers it and whether the
 * installed WebView does.
 */
package unnamed;

import androidx.webkit.internal.ApiFeature;

public final class SafeBrowsingSupport {
    public final ApiFeature feature;

    public SafeBrowsingSupport(ApiFeature feature) {
        this.feature = feature;
    }

    public boolean isFrameworkSupported() {
        return feature.isSupportedByFramework();
    }

    public boolean isWebViewSupported() {
        return feature.isSupportedByWebView();
    }
}
