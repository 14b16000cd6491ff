/*
 * The views of layout activity_main, looked up once by MainActivity.onCreate.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

/**
 * Every field is final and set only by the constructor, so a binding keeps the same nine views for
 * its whole life.
 */
public final class ActivityMainBinding {
    public final TextView messageText;
    public final TextView titleText;
    public final LinearLayout errorView;
    public final FrameLayout fullscreenContainer;
    public final ProgressBar progressBar;
    public final MaterialButton retryButton;
    public final FrameLayout root;
    public final SwipeRefreshLayout swipeRefresh;
    public final WebView webView;

    /**
     * Callers must pass the arguments in this fixed order. The two TextViews (message, then title)
     * and the two FrameLayouts (fullscreen container, then root) share types, so swapping them
     * still compiles but binds the wrong views.
     */
    public ActivityMainBinding(TextView errorMessage, TextView errorTitle, LinearLayout errorView,
            FrameLayout fullscreenContainer, ProgressBar progressBar, MaterialButton retryButton,
            FrameLayout root, SwipeRefreshLayout swipeRefresh, WebView webView) {
        // The errorMessage parameter is stored as messageText and errorTitle as titleText; the
        // field names drop the error prefix.
        this.messageText = errorMessage;
        this.titleText = errorTitle;
        this.errorView = errorView;
        this.fullscreenContainer = fullscreenContainer;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.root = root;
        this.swipeRefresh = swipeRefresh;
        this.webView = webView;
    }
}
