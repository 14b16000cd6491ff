/*
 * Holds one WebView's support-library provider, through which document-start scripts are added.
 */
package unnamed;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class ScriptHandlerCompat {
    public final WebViewProviderBoundaryInterface provider;

    public ScriptHandlerCompat(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }
}
