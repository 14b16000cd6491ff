/*
 * Handles the first navigation of a popup WebView that was created for a new window. It lowercases
 * and normalizes the URL's host and scheme. A URL the filter rejects is then sent to one of three
 * places: the opener view, a Custom Tabs intent, or a generic launcher for schemes other than web
 * ones. The popup view is destroyed on every path and the navigation is always consumed, so the
 * popup itself never renders a page.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garritor.app.MainActivity;

import java.util.Locale;

/**
 * Holds three things: the chrome client whose activity does every launch, the opener page's
 * normalized host (null when it could not be parsed), and the opener WebView that receives
 * same-host links.
 */
public final class UrlLinkClient extends WebViewClient {
    public final MainChromeClient chromeClient;
    public final String openerHost;
    public final WebView openerView;

    public UrlLinkClient(MainChromeClient chromeClient, String openerHost, WebView openerView) {
        this.chromeClient = chromeClient;
        this.openerHost = openerHost;
        this.openerView = openerView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String host;
        MainActivity activity = this.chromeClient.activity;
        Uri url = request.getUrl();
        String requestHost = url.getHost();
        // The host is lowercased with the root locale and then normalized, the same way
        // MainChromeClient prepares the opener host, so equal hosts compare equal. A URL with no
        // host leaves host null, and null never matches the opener.
        if (requestHost != null) {
            host = HostNormalizer.normalize(requestHost.toLowerCase(Locale.ROOT));
        } else {
            host = null;
        }
        String requestScheme = url.getScheme();
        // The scheme is lowercased so that mixed-case forms such as "HTTPS" still count as web
        // links; a missing scheme stays null and falls to the generic launcher.
        String scheme = requestScheme != null ? requestScheme.toLowerCase(Locale.ROOT) : null;
        // URLs on the ad-block list skip every branch below and only reach the destroy call.
        if (!UrlFilter.isBlocked(url)) {
            if (Checks.areEqual(scheme, "http") || Checks.areEqual(scheme, "https")) {
                // Links on the opener's host stay in the parent view; others open in a custom tab.
                if (host != null && host.equals(this.openerHost)) {
                    this.openerView.loadUrl(url.toString());
                } else {
                    // Builds a Custom Tabs view intent by hand: the title is shown, the URL bar
                    // hides on scroll, and the default share menu item is turned off.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                    intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                    intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
                    // Custom Tabs treats an intent as a tab only when the session extra is
                    // present, even as a null binder; an existing session extra is left untouched.
                    boolean hasSession = intent.hasExtra("android.support.customtabs.extra.SESSION");
                    if (!hasSession) {
                        Bundle bundle = new Bundle();
                        bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                        intent.putExtras(bundle);
                    }
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.putExtras(new Bundle());
                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2);
                    // The first locale of the adjusted default list becomes an Accept-Language
                    // header unless the headers bundle already has one. An empty list gives null,
                    // and the header step is skipped.
                    LocaleList localeList = LocaleList.getAdjustedDefault();
                    String languageTag = localeList.size() > 0 ? localeList.get(0).toLanguageTag() : null;
                    if (!TextUtils.isEmpty(languageTag)) {
                        Bundle headers;
                        if (intent.hasExtra("com.android.browser.headers")) {
                            headers = intent.getBundleExtra("com.android.browser.headers");
                        } else {
                            headers = new Bundle();
                        }
                        if (!headers.containsKey("Accept-Language")) {
                            headers.putString("Accept-Language", languageTag);
                            intent.putExtra("com.android.browser.headers", headers);
                        }
                    }
                    int sdkInt = Build.VERSION.SDK_INT;
                    ActivityOptions activityOptions;
                    // From API 34 the options allow a background activity start. From API 36,
                    // background interaction follows the intent's disable flag, which is never set
                    // here, so it stays enabled. Below API 34 a null options bundle is passed.
                    if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        activityOptions = ActivityOptions.makeBasic();
                        BackgroundStartApi34.allowBackgroundStart(activityOptions);
                    } else {
                        activityOptions = null;
                    }
                    if (sdkInt >= 36) {
                        if (activityOptions == null) {
                            activityOptions = ActivityOptions.makeBasic();
                        }
                        BackgroundInteractionApi36.setEnabled(activityOptions,
                                !intent.getBooleanExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", false));
                    }
                    Bundle optionsBundle = activityOptions != null ? activityOptions.toBundle() : null;
                    // If no activity can handle the custom tab intent, the fallback opens the same
                    // URL instead.
                    try {
                        intent.setData(url);
                        activity.startActivity(intent, optionsBundle);
                    } catch (ActivityNotFoundException e) {
                        IntentLauncher.openFallback(activity, url);
                    }
                }
            } else {
                // Any scheme other than http or https is handed to the generic launcher as a plain
                // string.
                IntentLauncher.openUrl(activity, url.toString());
            }
        }
        // Runs on every path, including filtered URLs; returning true stops the popup view from
        // loading the URL itself.
        view.destroy();
        return true;
    }
}
