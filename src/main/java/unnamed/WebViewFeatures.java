/*
 * The WebView features the activity switches on, looked up through androidx.webkit. A feature
 * counts as supported when the installed WebView offers it through its support library, which
 * the activity's settings calls go through; without that library (an old WebView, or a test
 * host) every feature reads as unsupported.
 */
package unnamed;

import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

public final class WebViewFeatures {
    public static final SafeBrowsingSupport algorithmicDarkening =
            new SafeBrowsingSupport(WebViewFeatureInternal.ALGORITHMIC_DARKENING);
    public static final SafeBrowsingSupport safeBrowsingEnable =
            new SafeBrowsingSupport(WebViewFeatureInternal.SAFE_BROWSING_ENABLE);
    public static final SafeBrowsingSupport backForwardCache =
            new SafeBrowsingSupport(WebViewFeatureInternal.BACK_FORWARD_CACHE);
    public static final SafeBrowsingSupport documentStartScript =
            new SafeBrowsingSupport(WebViewFeatureInternal.DOCUMENT_START_SCRIPT);
    public static final SafeBrowsingSupport providerCaching =
            new SafeBrowsingSupport(WebViewFeatureInternal.PROVIDER_WEAKLY_REF_WEBVIEW);
    public static final SafeBrowsingSupport paymentRequest =
            new SafeBrowsingSupport(WebViewFeatureInternal.PAYMENT_REQUEST);

    public static boolean isSupported(String feature) {
        for (ApiFeature apiFeature : ApiFeature.values()) {
            if (apiFeature.getPublicFeatureName().equals(feature) && apiFeature.isSupportedByWebView()) {
                return true;
            }
        }
        return false;
    }

    public static UnsupportedOperationException unsupported() {
        return WebViewFeatureInternal.getUnsupportedOperationException();
    }
}
