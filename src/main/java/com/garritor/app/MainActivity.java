/*
 * Hosts one WebView inside a swipe-to-refresh layout, along with an error panel and a container
 * for fullscreen page content. The constructor registers saved-state, result and back handlers
 * before the activity is created. onCreate applies splash and edge-to-edge styling, binds the
 * layout, configures the WebView, and then either restores saved state or loads the launch link or
 * a fixed search page. Pause and resume bracket the WebView timers and flush cookies. On destroy,
 * a pending file-chooser request is answered with null, fullscreen is left, and the WebView is
 * detached and destroyed.
 */
package com.garritor.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

import unnamed.WindowInsetsSync;
import unnamed.LongClickBlocker;
import unnamed.InsetsSentinelView;
import unnamed.Api30BarController;
import unnamed.WindowStyleRegistry;
import unnamed.Api26BarController;
import unnamed.LegacyWindowStyle;
import unnamed.Api31MultiViewHelper;
import unnamed.Api35BarController;
import unnamed.ContentViewWrapper;
import unnamed.Api26WindowStyle;
import unnamed.Api28WindowStyle;
import unnamed.MultiViewHelper;
import unnamed.Api29WindowStyle;
import unnamed.WebFileChooserHelper;
import unnamed.ActivityMainBinding;
import unnamed.Preconditions;
import unnamed.Api30WindowStyle;
import unnamed.Api35WindowStyle;
import unnamed.WindowStyleStrategy;
import unnamed.InsetsCondition;
import unnamed.MainActivityCallback;
import unnamed.MainActivityProducer;
import unnamed.SystemBarController;
import unnamed.DownloadHandler;
import unnamed.ResultContract;
import unnamed.SafeBrowsingSupport;
import unnamed.ThemeAttributes;
import unnamed.ScrollChangeHandler;
import unnamed.RetryClickListener;
import unnamed.IntentLauncher;
import unnamed.SavedStateProvider;
import unnamed.WebSettingsBridge;
import unnamed.ContextListener;
import unnamed.ResultLauncher;
import unnamed.BaseActivity;
import unnamed.ScriptHandlerRegistry;
import unnamed.Checks;
import unnamed.HostNormalizer;
import unnamed.MainChromeClient;
import unnamed.WebViewFeatures;
import unnamed.SafeBrowsingFramework;
import unnamed.MainWebViewClient;
import unnamed.BackOperation;
import unnamed.ProviderHolder;
import unnamed.ScriptHandlerCompat;

/**
 * Main activity — hosts the WebView plus an error view.
 */
public final class MainActivity extends BaseActivity {

    /**
     * Set once in onCreate. getWebView dereferences it, so every method that touches the WebView
     * depends on onCreate having bound the layout first.
     */
    public ActivityMainBinding binding;

    /**
     * Reset to false by retry when the error panel is hidden and the content is shown again.
     */
    public boolean errorShown;
    public boolean pageLoaded; // Whether at least one page has loaded successfully
    /**
     * Non-null while page content is shown fullscreen. hideCustomView returns early when it is
     * null, and updateBackCallback keeps back handling enabled while it is set.
     */
    public View customView;
    /**
     * Notified by hideCustomView and then set to null, so the page hears that the view was hidden
     * at most once.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * onDestroy answers its pendingCallback with null and clears its stored params, so the page's
     * file request is never left waiting.
     */
    public final WebFileChooserHelper fileChooserState;
    public final ResultLauncher mediaPermissionLauncher;

    // Permission result launcher:
    public final ResultLauncher locationPermissionLauncher;

    /**
     * Enabled only while there is fullscreen content or WebView history, as worked out by
     * updateBackCallback. It is registered with the back dispatcher in onCreate.
     */
    public final BackOperation backPressedCallback;
    public PermissionRequest pendingPermissionRequest;
    public String pendingPermissionOrigin;
    public GeolocationPermissions.Callback geolocationCallback;

    /**
     * The saved-state provider, both result launchers and the back callback are created here,
     * because result registrations must happen before the activity is started.
     */
    public MainActivity() {
        savedStateController.registry.registerProvider("androidx:appcompat", new SavedStateProvider(this));
        addContextListener(new ContextListener(this));
        fileChooserState = new WebFileChooserHelper(this);
        ResultContract mediaPermissionContract = new ResultContract(0);
        mediaPermissionLauncher = registerForResult(new MainActivityCallback(this, 0), mediaPermissionContract);
        ResultContract locationPermissionContract = new ResultContract(0);
        locationPermissionLauncher = registerForResult(new MainActivityCallback(this, 3), locationPermissionContract);
        backPressedCallback = new BackOperation(1, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int sdk = Build.VERSION.SDK_INT;
        // Install the SplashScreen compat BEFORE super.onCreate so themes apply.
        MultiViewHelper helper =
                (sdk >= Build.VERSION_CODES.S)
                        ? new Api31MultiViewHelper(this)
                        : new MultiViewHelper(this);
        helper.applySplashTheme();

        super.onCreate(savedInstanceState);

        // Keep the splash visible until the callback lets drawing proceed.
        helper.attachPreDrawListener(new MainActivityCallback(this, 4));

        // Edge-to-edge: transparent status bar, scrimmed navigation bar.
        InsetsCondition statusBarStyle = new InsetsCondition(0, 0, new Preconditions());
        // The status bar uses 0 for both its light and dark values. The navigation bar takes the
        // registry's default light and dark scrims.
        InsetsCondition navigationBarStyle = new InsetsCondition(
                WindowStyleRegistry.defaultLightScrim,
                WindowStyleRegistry.defaultDarkScrim,
                new Preconditions());
        View decorView = getWindow().getDecorView();
        // The strategy is picked once per process by SDK level and cached in a static, so later
        // activities reuse it. Example: on SDK 33, the first test (>= 35) fails and the >= 30
        // branch picks Api30WindowStyle.
        WindowStyleStrategy style = WindowStyleRegistry.cachedStyle;
        if (style == null) {
            if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                style = new Api35WindowStyle();
            } else if (sdk >= Build.VERSION_CODES.R) {
                style = new Api30WindowStyle();
            } else if (sdk >= Build.VERSION_CODES.Q) {
                style = new Api29WindowStyle();
            } else if (sdk >= Build.VERSION_CODES.P) {
                style = new Api28WindowStyle();
            } else if (sdk >= Build.VERSION_CODES.O) {
                style = new Api26WindowStyle();
            } else {
                style = new LegacyWindowStyle();
            }
            WindowStyleRegistry.cachedStyle = style;
        }
        WindowInsetsSync insetsSync =
                new WindowInsetsSync(style, statusBarStyle, navigationBarStyle, this, decorView);
        // Add a hidden marker view to the decor view unless one is already there.
        ViewGroup decorGroup = (ViewGroup) decorView;
        // The loop scans the decor view's children for one whose tag is a WindowStyleStrategy. If
        // it finds one, a marker is already present and nothing is added. If the scan runs past
        // the last child, a gone, non-drawing sentinel tagged with the strategy is appended. With
        // three untagged children, index goes 0, 1, 2, reaches 3 and the sentinel is added.
        int index = 0;
        while (true) {
            if (index >= decorGroup.getChildCount()) {
                Context context = decorGroup.getContext();
                View sentinel = new InsetsSentinelView(insetsSync, context);
                sentinel.setTag(style);
                sentinel.setVisibility(View.GONE);
                sentinel.setWillNotDraw(true);
                decorGroup.addView(sentinel);
                break;
            }
            View child = decorGroup.getChildAt(index);
            // getChildAt returns null only for an out-of-range index; index is always below the
            // count here, so a null is treated as an error.
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (child.getTag() instanceof WindowStyleStrategy) {
                break;
            }
            index++;
        }
        // Applies the bar styles at once, whether or not a sentinel was just added.
        insetsSync.run();
        style.adjustCutout(getWindow());

        // Bind the layout; every view is required.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Before each lookup, missingId is set to the id about to be looked up. A null result ends
        // the chain, leaving missingId naming that view. Example: if progressBar is absent, the
        // chain stops with missingId = R.id.progressBar and the exception below names that
        // resource. The root itself is cast to FrameLayout without a lookup.
        ActivityMainBinding inflated = null;
        int missingId = R.id.errorMessage;
        TextView errorMessage = (TextView) SystemBarController.findChildViewById(root, R.id.errorMessage);
        if (errorMessage != null) {
            missingId = R.id.errorTitle;
            TextView errorTitle = (TextView) SystemBarController.findChildViewById(root, R.id.errorTitle);
            if (errorTitle != null) {
                missingId = R.id.errorView;
                LinearLayout errorView = (LinearLayout) SystemBarController.findChildViewById(root, R.id.errorView);
                if (errorView != null) {
                    missingId = R.id.fullscreenContainer;
                    FrameLayout fullscreenContainer =
                            (FrameLayout) SystemBarController.findChildViewById(root, R.id.fullscreenContainer);
                    if (fullscreenContainer != null) {
                        missingId = R.id.progressBar;
                        ProgressBar progressBar =
                                (ProgressBar) SystemBarController.findChildViewById(root, R.id.progressBar);
                        if (progressBar != null) {
                            missingId = R.id.retryButton;
                            MaterialButton retryButton =
                                    (MaterialButton) SystemBarController.findChildViewById(root, R.id.retryButton);
                            if (retryButton != null) {
                                FrameLayout rootLayout = (FrameLayout) root;
                                missingId = R.id.swipeRefresh;
                                SwipeRefreshLayout swipeRefresh =
                                        (SwipeRefreshLayout) SystemBarController.findChildViewById(root, R.id.swipeRefresh);
                                if (swipeRefresh != null) {
                                    missingId = R.id.webView;
                                    WebView webView = (WebView) SystemBarController.findChildViewById(root, R.id.webView);
                                    if (webView != null) {
                                        inflated = new ActivityMainBinding(errorMessage, errorTitle, errorView,
                                                fullscreenContainer, progressBar, retryButton, rootLayout,
                                                swipeRefresh, webView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fails at once with the missing view's resource name, rather than letting a later field
        // access fail with a bare null.
        if (inflated == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = inflated;
        // binding must be set before applySystemBarStyle and configureWebView, because both read
        // it.
        setContentView(binding.root);

        Preconditions rootInsetsListener = new Preconditions();
        ScriptHandlerRegistry.setInsetsListener(binding.root, rootInsetsListener);

        // Apply system bar styles explicitly based on night resources.
        applySystemBarStyle();

        // Runs before any load or restoreState, so settings, clients and injected scripts are in
        // place for the first page.
        configureWebView(getWebView());

        binding.swipeRefresh.setEnabled(true);
        binding.swipeRefresh.setColorSchemeResources(R.color.brand);
        binding.swipeRefresh.setOnRefreshListener(new MainActivityCallback(this, 2));
        // Both the swipe gesture and the retry button lead back to activity methods, because each
        // listener is given this activity.
        binding.retryButton.setOnClickListener(new RetryClickListener(this));

        // Register the back callback with this activity as its owner.
        getBackDispatcher().register(backPressedCallback, this);

        // On recreation, the WebView's history is restored from the bundle written in
        // onSaveInstanceState and the launch intent is not loaded again, so the current page
        // survives rotation. restoreState gives null when no page was in the history yet (saved
        // before the first page committed); the launch link is then loaded as on a first start.
        if (savedInstanceState != null && getWebView().restoreState(savedInstanceState) != null) {
            return;
        }

        // Deep link: process intent URI if present, otherwise open a neutral search page
        Intent intent = getIntent();
        Uri incoming = intent.getData();
        String toLoad;
        // Only URIs that IntentLauncher accepts are loaded. No data, or rejected data, falls back
        // to the same search page that retry uses.
        if (incoming != null && IntentLauncher.isLaunchable(incoming)) {
            toLoad = incoming.toString();
        } else {
            toLoad = "https://duckduckgo.com/?q=%5Croja+directa";
        }
        getWebView().loadUrl(toLoad);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first, so getIntent reflects the newest intent even when its URI is not
        // loaded.
        setIntent(intent);
        // Load the new link into the WebView if it is launchable.
        Uri data = intent.getData();
        // Null data or a URI rejected by IntentLauncher leaves the current page unchanged.
        if (data != null) {
            String url = data.toString();
            if (url != null) {
                if (IntentLauncher.isLaunchable(intent.getData())) {
                    getWebView().loadUrl(url);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Pause WebView media/timers and flush cookies to persist across restarts.
        getWebView().onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
        // call resumeTimers to undo it.
        getWebView().pauseTimers();
        // Writes in-memory cookies to storage so they survive if the process is killed while
        // paused.
        CookieManager.getInstance().flush();
        super.onPause();
    }

    /**
     * Configure system bar appearance (status & navigation bars) according to resources.
     */
    public final void applySystemBarStyle() {
        // Use an explicit boolean resource to control whether icons are dark (light-backgrounds).
        boolean lightBackgrounds = getResources().getBoolean(R.bool.light_system_bars);

        Window window = getWindow();
        ContentViewWrapper contentView = new ContentViewWrapper(binding.root);
        SystemBarController controller;
        // SDK 35 and up use Api35BarController, SDK 30 to 34 use Api30BarController, and SDK 26 to
        // 29 use Api26BarController. Below 26 the code falls back to Api30BarController with 0 as
        // the last argument instead of 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new Api35BarController(window, contentView, 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller = new Api30BarController(window, contentView, 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            controller = new Api26BarController(window, contentView, 0);
        } else {
            controller = new Api30BarController(window, contentView, 0);
        }
        // One resource flag drives both bars, so status and navigation icon styles always match.
        controller.setLightStatusBar(lightBackgrounds);
        controller.setLightNavigationBar(lightBackgrounds);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-apply system bar styles when night/day mode changes.
        applySystemBarStyle();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The reverse of onPause: global timers are resumed, then this WebView.
        getWebView().resumeTimers();
        getWebView().onResume();
    }

    private void configureWebView(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        // With multiple windows on, page requests for a new window go to the chrome client's
        // onCreateWindow instead of replacing the current page.
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setSupportMultipleWindows(true);
        // Pages are laid out at their viewport width and zoomed out to fit the screen, while all
        // user zoom and zoom controls stay off.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        // Lets pages start media without a tap, which an embedded player page needs to autoplay.
        s.setMediaPlaybackRequiresUserGesture(false);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setLoadsImagesAutomatically(true);
        // File and content URLs are refused, and HTTPS pages may not load HTTP subresources.
        s.setAllowFileAccess(false);
        s.setAllowContentAccess(false);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The WebView's default user agent is rewritten once here by stripWebViewMarker; later
        // navigations keep the stripped string.
        s.setUserAgentString(stripWebViewMarker(s.getUserAgentString()));

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);

        // Transparent WebView background.
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // Replaces the default long-press handling, such as text selection or link menus, with
        // LongClickBlocker.
        webView.setOnLongClickListener(new LongClickBlocker());

        // Accept first- and third-party cookies.
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so it must name this webView.
        cm.setAcceptThirdPartyCookies(webView, true);

        // --- WebView feature flags ---

        // Algorithmic darkening: lets the WebView darken pages.
        if (WebViewFeatures.isSupported("ALGORITHMIC_DARKENING")) {
            WebSettings settings = webView.getSettings();
            if (!WebViewFeatures.algorithmicDarkening.isWebViewSupported()) {
                throw WebViewFeatures.unsupported();
            }
            WebSettingsBridge.wrap(settings).allowAlgorithmicDarkening();
        }

        // Safe Browsing: Chromium's built-in malware/phishing detection.
        if (WebViewFeatures.isSupported("SAFE_BROWSING_ENABLE")) {
            WebSettings settings = webView.getSettings();
            SafeBrowsingSupport safeBrowsing = WebViewFeatures.safeBrowsingEnable;
            // When the platform API exists, Safe Browsing is switched on through it. Otherwise the
            // WebView's own settings bridge is used, which must support it.
            if (safeBrowsing.isFrameworkSupported()) {
                SafeBrowsingFramework.enableSafeBrowsing(settings);
            } else {
                if (!safeBrowsing.isWebViewSupported()) {
                    throw WebViewFeatures.unsupported();
                }
                WebSettingsBridge.wrap(settings).enableSafeBrowsing();
            }
        }

        // Back-forward cache: keeps page state in memory for back/forward traversal.
        if (WebViewFeatures.isSupported("BACK_FORWARD_CACHE")) {
            WebSettings settings = webView.getSettings();
            if (!WebViewFeatures.backForwardCache.isWebViewSupported()) {
                throw WebViewFeatures.unsupported();
            }
            WebSettingsBridge.wrap(settings).enableBackForwardCache();
        }

        // Origin rule "*" matches every origin, so the script below runs at document start in
        // every page and frame this WebView loads.
        if (WebViewFeatures.isSupported("DOCUMENT_START_SCRIPT")) {
            Set<String> allowedOrigins = Collections.singleton("*");
            WeakHashMap providers = Checks.providers;
            if (!WebViewFeatures.documentStartScript.isWebViewSupported()) {
                throw WebViewFeatures.unsupported();
            }
            // Reuse the adapter cached for this WebView when caching is supported.
            ScriptHandlerCompat adapter;
            // With caching, each WebView gets one adapter, kept in a WeakHashMap keyed by the
            // WebView, so it is reused and dropped once the WebView is collected. Without caching,
            // a fresh adapter wraps the WebView every time.
            if (WebViewFeatures.providerCaching.isWebViewSupported()) {
                adapter = (ScriptHandlerCompat) providers.get(webView);
                if (adapter == null) {
                    adapter = new ScriptHandlerCompat(ProviderHolder.factory.createWebView(webView));
                    providers.put(webView, adapter);
                }
            } else {
                adapter = new ScriptHandlerCompat(ProviderHolder.factory.createWebView(webView));
            }
            // Pre-defined ad/popup blocker script to inject at document-start:
            final String supportScript =
                    "\n" +
                            "(function () {\n" +
                            "  if (window.__abInstalled) return;\n" +
                            "  window.__abInstalled = true;\n" +
                            "\n" +
                            "  // 1. Hide common ad slots and betting banners.\n" +
                            "  var css = [\n" +
                            "    'ins.adsbygoogle', '.adsbygoogle', '[id^=\"google_ads\"]', '[id^=\"div-gpt-ad\"]',\n" +
                            "    '[data-ad-slot]', '[data-ad-client]', '[data-adzone]', '[data-ad]',\n" +
                            "    'iframe[src*=\"doubleclick.net\"]', 'iframe[src*=\"googlesyndication\"]', 'iframe[src*=\"adsterra\"]',\n" +
                            "    'iframe[src*=\"ads.\"]', 'iframe[id^=\"aswift\"]', 'iframe[name^=\"aswift\"]',\n" +
                            "    '.ad-banner', '.banner-ad', '.ad-container', '.ad-wrapper', '.ad-slot', '.ad-box',\n" +
                            "    '.ads-banner', '.adsbox', '.advert', '.advertisement', '.sponsored-ad',\n" +
                            "    '#ad-banner', '#ad-container', '#adsbox', '#banner-ad',\n" +
                            "    'a[href*=\"1xbet\"]', 'a[href*=\"bet365\"]', 'a[href*=\"betano\"]', 'a[href*=\"codere\"]',\n" +
                            "    'a[href*=\"melbet\"]', 'a[href*=\"stake.com\"]', 'a[href*=\"22bet\"]', 'a[href*=\"betwinner\"]',\n" +
                            "    'a[href*=\"/aff/\"]', 'a[href*=\"affiliate\"]'\n" +
                            "  ].join(',');\n" +
                            "  function addStyle() {\n" +
                            "    var root = document.head || document.documentElement;\n" +
                            "    if (!root) return false;\n" +
                            "    var s = document.createElement('style');\n" +
                            "    s.textContent = css + '{display:none!important;visibility:hidden!important;height:0!important;min-height:0!important;}';\n" +
                            "    root.appendChild(s);\n" +
                            "    return true;\n" +
                            "  }\n" +
                            "  if (!addStyle()) document.addEventListener('DOMContentLoaded', addStyle);\n" +
                            "\n" +
                            "  // 2. Script pop-ups: window.open to another site is the classic pop-under.\n" +
                            "  var realOpen = window.open;\n" +
                            "  window.open = function (url) {\n" +
                            "    try {\n" +
                            "      var u = new URL(url, location.href);\n" +
                            "      if (u.host === location.host) return realOpen.apply(window, arguments);\n" +
                            "    } catch (e) {}\n" +
                            "    return null;\n" +
                            "  };\n" +
                            "\n" +
                            "  // 3. Synthetic clicks on new tab links (a.click() from ad code) are not the user.\n" +
                            "  document.addEventListener('click', function (e) {\n" +
                            "    if (e.isTrusted) return;\n" +
                            "    var a = e.target && e.target.closest ? e.target.closest('a') : null;\n" +
                            "    if (a && (a.target === '_blank' || a.host !== location.host)) {\n" +
                            "      e.preventDefault();\n" +
                            "      e.stopImmediatePropagation();\n" +
                            "    }\n" +
                            "  }, true);\n" +
                            "\n" +
                            "  // 4. Invisible full screen click catchers laid over the page or player.\n" +
                            "  function isCatcher(el) {\n" +
                            "    if (!(el instanceof HTMLElement)) return false;\n" +
                            "    var tag = el.tagName;\n" +
                            "    if (tag === 'VIDEO' || tag === 'IFRAME' || tag === 'BODY' || tag === 'HTML') return false;\n" +
                            "    var cs = getComputedStyle(el);\n" +
                            "    if (cs.position !== 'fixed' && cs.position !== 'absolute') return false;\n" +
                            "    var z = parseInt(cs.zIndex, 10);\n" +
                            "    if (!(z >= 100)) return false;\n" +
                            "    var r = el.getBoundingClientRect();\n" +
                            "    var vw = window.innerWidth, vh = window.innerHeight;\n" +
                            "    if (r.width < vw * 0.6 || r.height < vh * 0.4) return false;\n" +
                            "    if (el.querySelector('video,iframe,canvas,input,button,img,svg')) return false;\n" +
                            "    if ((el.innerText || '').trim().length > 0) return false;\n" +
                            "    var invisible = parseFloat(cs.opacity) < 0.1 ||\n" +
                            "      ((cs.backgroundColor === 'transparent' || /rgba\\(.*, 0\\)$/.test(cs.backgroundColor)) && cs.backgroundImage === 'none');\n" +
                            "    return invisible;\n" +
                            "  }\n" +
                            "  function sweep() {\n" +
                            "    var all = document.body ? document.body.querySelectorAll('div,a,span,ins') : [];\n" +
                            "    for (var i = 0; i < all.length; i++) {\n" +
                            "      if (isCatcher(all[i])) all[i].remove();\n" +
                            "    }\n" +
                            "  }\n" +
                            "  var pending = false;\n" +
                            "  function schedule() {\n" +
                            "    if (pending) return;\n" +
                            "    pending = true;\n" +
                            "    setTimeout(function () { pending = false; try { sweep(); } catch (e) {} }, 300);\n" +
                            "  }\n" +
                            "  document.addEventListener('DOMContentLoaded', function () {\n" +
                            "    schedule();\n" +
                            "    new MutationObserver(schedule).observe(document.documentElement, { childList: true, subtree: true });\n" +
                            "  });\n" +
                            "  window.addEventListener('load', schedule);\n" +
                            "})();\n" ;
            // The injected script sets window.__abInstalled so it runs once per window. It hides
            // ad-like elements with a CSS rule and limits window.open to the current host. It also
            // cancels untrusted clicks on links that open a new tab or lead to another host. 300
            // ms after DOM changes or load, it removes empty, invisible overlays. Example: a fixed
            // div with z-index 9999, full-screen size, no media or text and opacity 0 is removed;
            // the same div at half the width fails the 60% width test and stays.
            String[] origins = allowedOrigins.toArray(new String[0]);
            // The provider's result is cast to the boundary interface; the script stays registered
            // with the WebView.
            ThemeAttributes.castToBoundary(
                    ScriptHandlerBoundaryInterface.class,
                    adapter.provider.addDocumentStartJavaScript(supportScript, origins));
        }

        // --- Payment Request API ---
        if (WebViewFeatures.isSupported("PAYMENT_REQUEST")) {
            WebSettings settings = webView.getSettings();
            if (!WebViewFeatures.paymentRequest.isWebViewSupported()) {
                throw WebViewFeatures.unsupported();
            }
            WebSettingsBridge.wrap(settings).enablePaymentRequest();
        }

        // Clients and listeners are attached after every setting and script is in place, and each
        // callback object is built around this activity.
        webView.setWebViewClient(new MainWebViewClient(this,
                new MainActivityCallback(this, 5),
                new MainActivityProducer(this, 1),
                new MainActivityCallback(this, 6),
                new MainActivityCallback(this, 7),
                new MainActivityProducer(this, 2)));
        webView.setWebChromeClient(new MainChromeClient(this,
                new MainActivityCallback(this, 8),
                new MainActivityCallback(this, 1),
                new MainActivityProducer(this, 0)));
        webView.setDownloadListener(new DownloadHandler(this));
        // The scroll listener gives scroll changes to ScrollChangeHandler, which holds this
        // activity.
        webView.setOnScrollChangeListener(new ScrollChangeHandler(this));
    }

    /**
     * Removes the tokens that mark the user agent as an embedded WebView.
     */
    private static String stripWebViewMarker(String ua) {
        // Null or empty input is returned as-is.
        if (ua == null || ua.length() == 0) return ua;
        // Strip the `; wv` token that WebViews embed in the OS-version block.
        // The token looks like    "…Android 13; wv) AppleWebKit/…"
        String stripped = HostNormalizer.replace(ua, "; wv)", ")");
        // Strip the WebView-specific `Version/X.Y` token.
        stripped = WEBVIEW_VERSION_TOKEN.matcher(stripped).replaceAll("");
        // Example: "…(Linux; Android 13; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0
        // Chrome/…" first becomes "…Android 13) AppleWebKit…", then loses "Version/4.0 ", leaving
        // the Chrome token directly after the Gecko part. The result is then trimmed at the ends.
        return HostNormalizer.trim(stripped).toString();
    }

    /**
     * Called whenever fullscreen state may have changed, for example from hideCustomView.
     * Fullscreen content with no history still enables the callback so back leaves fullscreen
     * first; with neither, it is disabled and back gets the default handling.
     */
    public final void updateBackCallback() {
        // Enable when in fullscreen (exit fullscreen on back) or WebView has history
        boolean enabled = customView != null || getWebView().canGoBack();
        backPressedCallback.setEnabled(enabled);
    }

    public final WebView getWebView() {
        return binding.webView;
    }

    /**
     * Hides the error panel and shows the content again before loading, so the new attempt is
     * visible.
     */
    public final void retry() {
        errorShown = false;
        binding.errorView.setVisibility(View.GONE);
        binding.swipeRefresh.setVisibility(View.VISIBLE);
        String url = getWebView().getUrl();
        // getUrl is null when nothing has been committed, so there would be nothing to reload; the
        // fixed search page is loaded instead.
        if (url == null) {
            getWebView().loadUrl("https://duckduckgo.com/?q=%5Croja+directa");
        } else {
            getWebView().reload();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView history is added to the same bundle that onCreate later passes to restoreState.
        getWebView().saveState(outState);
    }

    /**
     * The order matters. The fullscreen view is removed, the page is notified once, and the
     * keep-screen-on flag is cleared. Only then are the system bars restored and the back callback
     * re-evaluated, now that customView is null.
     */
    public final void hideCustomView() {
        if (customView == null) return;
        binding.fullscreenContainer.removeView(customView);
        binding.fullscreenContainer.setVisibility(View.GONE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customViewCallback = null;
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showSystemBars();
        updateBackCallback();
    }

    /**
     * Matches "Version/" followed by two dot-separated digit groups and any trailing whitespace.
     * "Version/4.0 " matches; "Version/4" with no minor part does not.
     */
    private static final Pattern WEBVIEW_VERSION_TOKEN =
            Pattern.compile("Version/\\d+\\.\\d+\\s*");

    @Override
    public final void onDestroy() {
        // Cancel any pending file chooser request.
        WebFileChooserHelper chooser = fileChooserState;
        ValueCallback pendingCallback = (ValueCallback) chooser.callback;
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
        }
        chooser.callback = null;
        chooser.messageView = null;
        hideCustomView();
        ViewParent parent = getWebView().getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(getWebView());
        getWebView().stopLoading();
        getWebView().setWebChromeClient(null);
        getWebView().destroy();
        super.onDestroy();
    }

    private void showSystemBars() {
        // Chooses the same controller for each SDK range as applySystemBarStyle, but calls reset
        // instead of setting icon appearance.
        Window window = getWindow();
        ContentViewWrapper contentView = new ContentViewWrapper(binding.root);
        SystemBarController controller;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new Api35BarController(window, contentView, 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            controller = new Api30BarController(window, contentView, 1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            controller = new Api26BarController(window, contentView, 0);
        } else {
            controller = new Api30BarController(window, contentView, 0);
        }
        controller.reset();
    }
}
