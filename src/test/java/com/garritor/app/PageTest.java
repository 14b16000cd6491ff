/*
 * Checks how MainActivity reacts to page events. WebViewClient and WebChromeClient callbacks drive
 * the progress bar, the swipe-refresh spinner and the error panel, whose text depends on whether a
 * network is active. Further tests cover retry and pull to refresh, which reload the page or fall
 * back to the search page, and new intents, which load only links the activity accepts. Each test
 * uses the activity, its binding and the shadow WebView's counters, with page events made by
 * Pages.
 */
package com.garritor.app;

import static com.garritor.app.StartTest.loaded;
import static com.garritor.app.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/** Page status, retry and pull to refresh, a new link while open. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
    @Test
    public void pageStatusDrivesProgressAndErrorPanel() {
        MainActivity activity = open("https://example.org/");
        WebView webView = activity.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        View progress = activity.binding.progressBar;

        // Starting a page shows the progress bar.
        client.onPageStarted(webView, "https://example.org/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Progress 100 hides the bar, 42 shows it again with that value, and 0 hides it too.
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        chrome.onProgressChanged(webView, 42);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(42, activity.binding.progressBar.getProgress());
        chrome.onProgressChanged(webView, 0);
        assertEquals(View.GONE, progress.getVisibility());

        client.onPageStarted(webView, "https://example.org/", null);
        // A visible commit is what sets pageLoaded.
        client.onPageCommitVisible(webView, "https://example.org/");
        assertTrue(activity.pageLoaded);
        activity.binding.swipeRefresh.setRefreshing(true);
        // Finishing stops a running refresh spinner, hides progress and leaves the page visible.
        client.onPageFinished(webView, "https://example.org/");
        assertFalse(activity.binding.swipeRefresh.isRefreshing());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.swipeRefresh.getVisibility());

        // A sub-resource error changes nothing.
        client.onReceivedError(webView, Pages.request("https://example.org/ad.js", false), Pages.error());
        assertEquals(View.GONE, activity.binding.errorView.getVisibility());

        // With a connected network the generic error shows, and the finish after it keeps it.
        client.onPageStarted(webView, "https://example.org/", null);
        // Only a main-frame error shows the panel. The onPageFinished that follows must not clear
        // it, and the swipe-refresh page is hidden behind it.
        client.onReceivedError(webView, Pages.request("https://example.org/", true), Pages.error());
        client.onPageFinished(webView, "https://example.org/");
        assertEquals(View.VISIBLE, activity.binding.errorView.getVisibility());
        assertEquals(View.GONE, activity.binding.swipeRefresh.getVisibility());
        assertEquals(activity.getString(R.string.error_title), activity.binding.titleText.getText().toString());
        assertEquals(activity.getString(R.string.error_message), activity.binding.messageText.getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same main-frame error swaps the generic text for the offline
        // title and message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        client.onReceivedError(webView, Pages.request("https://example.org/", true), Pages.error());
        assertEquals(activity.getString(R.string.offline_title), activity.binding.titleText.getText().toString());
        assertEquals(activity.getString(R.string.offline_message), activity.binding.messageText.getText().toString());

        // A history update re-evaluates the back callback.
        shadowOf(webView).setCanGoBack(true);
        // The history update itself is what makes the activity read canGoBack again and enable the
        // back callback.
        client.doUpdateVisitedHistory(webView, "https://example.org/2", false);
        assertTrue(activity.backPressedCallback.enabled);
    }

    @Test
    public void retryAndPullToRefreshReload() throws Exception {
        MainActivity activity = open("https://example.org/");
        WebView webView = activity.getWebView();
        // The error sets errorShown, so the retry below has something to clear.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, Pages.request("https://example.org/", true), Pages.error());
        // Retry hides the panel, shows the page again, clears errorShown and reloads once.
        activity.binding.retryButton.performClick();
        assertEquals(View.GONE, activity.binding.errorView.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.swipeRefresh.getVisibility());
        assertFalse(activity.errorShown);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // With nothing committed (no URL) there is nothing to reload: the search page is loaded.
        ReflectionHelpers.setField(shadowOf(webView), "originalUrl", null);
        activity.binding.retryButton.performClick();
        // The reload count staying at 1 shows that the fallback is a fresh load, not a reload.
        assertEquals("https://duckduckgo.com/?q=%5Croja+directa", loaded(activity));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called as a pull gesture would call it. It reloads a second time.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.binding.swipeRefresh)).onRefresh();
        assertEquals(2, shadowOf(webView).getReloadInvocations());

        // Scrolled 300 pixels down, pull to refresh is off; back at the top it is on again.
        webView.scrollTo(0, 300);
        assertFalse(activity.binding.swipeRefresh.isEnabled());
        webView.scrollTo(0, 0);
        assertTrue(activity.binding.swipeRefresh.isEnabled());
    }

    @Test
    public void newIntentLoadsOnlyLaunchableLinks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/first"))).setup();
        MainActivity activity = controller.get();
        Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/second"));
        // A new VIEW intent with an https link is loaded and replaces the activity's intent.
        controller.newIntent(next);
        assertEquals("https://example.org/second", loaded(activity));
        assertSame(next, activity.getIntent());

        Intent refused = new Intent(Intent.ACTION_VIEW, Uri.parse("ftp://example.org/file"));
        // An ftp link is not loaded, yet the intent is still stored, so getIntent always reflects
        // the latest delivery.
        controller.newIntent(refused);
        assertEquals("https://example.org/second", loaded(activity));
        assertSame(refused, activity.getIntent());
        // With a single slash this URI has no host, so it is refused like the ftp link.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https:/nohost")));
        assertEquals("https://example.org/second", loaded(activity));
    }
}
