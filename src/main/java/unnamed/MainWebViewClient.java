/*
 * The main WebView's client: reports page start, first visible commit, finish, main-frame errors
 * and history updates to the activity's callbacks, and hands main-frame links of schemes other
 * than http and https to IntentLauncher instead of loading them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garritor.app.MainActivity;

import java.util.Locale;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;
    /**
     * Takes the URL of the page starting. The finished callback also receives a URL, while failed
     * receives a Boolean that is true when the device looks offline.
     */
    public final StateConsumer started;
    /**
     * Called with no arguments when the new page first draws; historyChanged is called the same
     * way on each history update.
     */
    public final Producer committed;
    public final StateConsumer finished;
    public final StateConsumer failed;
    public final Producer historyChanged;

    public MainWebViewClient(MainActivity activity, StateConsumer started, Producer committed,
            StateConsumer finished, StateConsumer failed, Producer historyChanged) {
        this.activity = activity;
        this.started = started;
        this.committed = committed;
        this.finished = finished;
        this.failed = failed;
        this.historyChanged = historyChanged;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        // A missing scheme becomes "" so the lowercase lookup below works. "" is not an allowed
        // scheme, so a main-frame link with no scheme goes to IntentLauncher.
        String scheme = url.getScheme() == null ? "" : url.getScheme().toLowerCase(Locale.ROOT);
        if (!request.isForMainFrame() || IntentLauncher.allowedSchemes.contains(scheme)) {
            return false;
        }
        // Returning true stops the WebView from loading it. openUrl parses intent: links or views
        // them in another app, and does nothing when no app takes the link.
        IntentLauncher.openUrl(activity, url.toString());
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        started.handleUiState(url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        committed.produce();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        finished.handleUiState(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors from subresources such as images or scripts are ignored, so only a failed page
        // load reaches the failed callback.
        if (request.isForMainFrame()) {
            failed.handleUiState(!isOnline());
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        historyChanged.produce();
    }

    private boolean isOnline() {
        ConnectivityManager manager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, which counts as
        // offline.
        return network != null && network.isConnected();
    }
}
