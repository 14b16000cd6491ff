/*
 * Covers process start and the opening of the main screen. A thread named adblock-load fills
 * UrlFilter's host list, and restarting the Application re-applies the night mode to every live
 * activity registered in AdBlockRegistry. Further tests check the theme, the single insets
 * sentinel view, the WebView settings, the user agent rewrite, the splash hold, and which links
 * fall back to the search page. The open and loaded helpers are also used by the other test
 * classes.
 */
package com.garritor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatDelegate;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebSettings;

import java.lang.ref.WeakReference;

import unnamed.AdBlockRegistry;
import unnamed.InsetsSentinelView;
import unnamed.MainActivityProducer;
import unnamed.UrlFilter;
import unnamed.WindowStyleRegistry;

/** Process start and the main screen opening. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * With no link the activity gets an ACTION_MAIN intent with no data; otherwise it gets a VIEW
     * intent for the parsed URI. setup() takes the activity through creation to resume.
     */
    static MainActivity open(String link) {
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String loaded(MainActivity activity) {
        // Reads the last URL passed to loadUrl, as recorded by the shadow WebView.
        return shadowOf(activity.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void processStartLoadsTheHostListAndAppliesTheModeToLiveActivities() throws Exception {
        // The host list loads on the adblock-load thread, so joining it makes the isBlocked checks
        // below see the finished list.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("adblock-load")) {
                thread.join();
            }
        }
        // Subdomains match and case is ignored (ad.DoubleClick.net). notdoubleclick.net does not
        // match, so a host merely ending in the same letters is not enough.
        assertTrue(UrlFilter.isBlocked(Uri.parse("https://doubleclick.net/x")));
        assertTrue(UrlFilter.isBlocked(Uri.parse("https://ad.DoubleClick.net/")));
        assertFalse(UrlFilter.isBlocked(Uri.parse("https://example.org/")));
        assertFalse(UrlFilter.isBlocked(Uri.parse("https://notdoubleclick.net/")));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AdBlockRegistry.nightMode);

        MainActivity activity = open(null);
        boolean registered = false;
        // instances holds weak references, so registration is checked by identity against the live
        // delegate.
        for (WeakReference<AdBlockRegistry> reference : AdBlockRegistry.instances) {
            registered |= reference.get() == activity.delegate;
        }
        assertTrue(registered);
        // The activity drifts into night mode; the next start sweep brings it back to the system's day.
        Resources resources = activity.getResources();
        Configuration night = new Configuration(resources.getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        resources.updateConfiguration(night, resources.getDisplayMetrics());
        // Resetting the mode and re-running Application.onCreate replays the start sweep. It
        // restores MODE_NIGHT_FOLLOW_SYSTEM and applies it to the live activity, which clears the
        // night bits set just above.
        AdBlockRegistry.nightMode = AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AdBlockRegistry.nightMode);
        assertEquals(Configuration.UI_MODE_NIGHT_NO, resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void mainScreenOpensStyledAndLoadsTheLink() {
        // A known default lets the test check the rewrite below, which drops "; wv" and
        // "Version/4.0 " and keeps everything else.
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 13; wv) AppleWebKit/537.36 "
                + "(KHTML, like Gecko) Version/4.0 Chrome/120.0 Mobile Safari/537.36");
        MainActivity activity = open("https://example.org/a");
        assertEquals("https://example.org/a", loaded(activity));
        assertEquals(R.style.AppTheme, (int) shadowOf(activity).callGetThemeResId());

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int sentinels = 0;
        // Exactly one child of the decor view is an InsetsSentinelView. It carries the cached
        // window style as its tag and is never visible.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof InsetsSentinelView) {
                sentinels++;
                assertSame(WindowStyleRegistry.cachedStyle, decor.getChildAt(i).getTag());
                assertEquals(View.GONE, decor.getChildAt(i).getVisibility());
            }
        }
        assertEquals(1, sentinels);
        // Contrast is enforced for the navigation bar but not for the status bar.
        assertTrue(activity.getWindow().isNavigationBarContrastEnforced());
        assertFalse(activity.getWindow().isStatusBarContrastEnforced());

        WebSettings settings = activity.getWebView().getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.supportMultipleWindows());
        // File and content access are off, and mixed content is never allowed.
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowContentAccess());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertEquals("Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) "
                + "Chrome/120.0 Mobile Safari/537.36", settings.getUserAgentString());
    }

    @Test
    public void splashHoldsDrawingUntilAPageIsVisible() {
        MainActivity activity = open(null);
        ViewTreeObserver observer = activity.findViewById(android.R.id.content).getViewTreeObserver();
        // dispatchOnPreDraw answers whether the frame is cancelled.
        assertTrue(observer.dispatchOnPreDraw());
        // Once produce has been called for this activity, the pre-draw listener lets the frame
        // through.
        new MainActivityProducer(activity, 1).produce();
        assertFalse(observer.dispatchOnPreDraw());
        // The listener has removed itself: drawing goes on after pageLoaded is cleared again.
        activity.pageLoaded = false;
        assertFalse(observer.dispatchOnPreDraw());
    }

    @Test
    public void refusedOrMissingLinksOpenTheSearchPage() {
        // The fixed search URL loaded when a link is missing or refused.
        String search = "https://duckduckgo.com/?q=%5Croja+directa";
        assertEquals(search, loaded(open(null)));
        assertEquals(search, loaded(open("ftp://example.org/")));
        assertEquals(search, loaded(open("https:///nohost")));
        // A plain http link is accepted and loaded exactly as given, with the capital letter in
        // its host kept.
        assertEquals("http://Example.org/b", loaded(open("http://Example.org/b")));
    }
}
