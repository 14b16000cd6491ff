/*
 * The WebView support library's provider factory, fetched the first time it is used.
 */
package unnamed;

import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderFactory;

public final class ProviderHolder {
    public static final WebViewProviderFactory factory = WebViewGlueCommunicator.getFactory();
}
