package com.garritor.app;

import static com.garritor.app.StartTest.loaded;
import static com.garritor.app.StartTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.UrlFilter;

/** Links and popups, page permissions. */
@RunWith(RobolectricTestRunner.class)
public class LinksPermissionsTest {
    /** A page's permission request that records its answer. */
    static final class Request extends PermissionRequest {
        final Uri origin;
        final String[] resources;
        final List<String> answers = new ArrayList<>();
        String[] granted;

        Request(String origin, String... resources) {
            this.origin = Uri.parse(origin);
            this.resources = resources;
        }

        public Uri getOrigin() { return origin; }
        public String[] getResources() { return resources; }
        public void grant(String[] resources) { answers.add("grant"); granted = resources; }
        public void deny() { answers.add("deny"); }
    }

    static WebView popup(MainActivity activity, boolean gesture) {
        WebView webView = activity.getWebView();
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        boolean created = shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, gesture, message);
        assertEquals(gesture, created);
        return transport.getWebView();
    }

    @Test
    public void popupLinksGoToTheOpenerAnotherAppOrNowhere() {
        MainActivity activity = open("https://www.example.org/");
        assertNull(popup(activity, false));
        ShadowActivity shadow = shadowOf(activity);

        WebView sameSite = popup(activity, true);
        WebViewClient client = shadowOf(sameSite).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(sameSite, Pages.request("https://EXAMPLE.org/b", true)));
        assertEquals("https://EXAMPLE.org/b", loaded(activity));
        assertTrue(shadowOf(sameSite).wasDestroyCalled());
        assertNull(shadow.getNextStartedActivity());

        WebView other = popup(activity, true);
        shadowOf(other).getWebViewClient().shouldOverrideUrlLoading(other, Pages.request("https://other.org/", true));
        Intent tab = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://other.org/", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertTrue(shadowOf(other).wasDestroyCalled());

        WebView mail = popup(activity, true);
        shadowOf(mail).getWebViewClient().shouldOverrideUrlLoading(mail, Pages.request("mailto:a@example.org", true));
        assertEquals("mailto:a@example.org", shadow.getNextStartedActivity().getDataString());

        synchronized (UrlFilter.hosts) {
            UrlFilter.hosts.add("ads.example.net");
        }
        WebView ad = popup(activity, true);
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, Pages.request("https://x.ads.example.net/", true));
        assertNull(shadow.getNextStartedActivity());
        assertTrue(shadowOf(ad).wasDestroyCalled());
    }

    @Test
    public void mainFrameLinksOfOtherSchemesLeaveTheWebView() {
        MainActivity activity = open("https://example.org/");
        WebView webView = activity.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, Pages.request("https://example.org/next", true)));
        assertTrue(client.shouldOverrideUrlLoading(webView, Pages.request("tel:123", true)));
        assertEquals("tel:123", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView,
                Pages.request("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end", true)));
        assertEquals("com.example.scanner", shadowOf(activity).getNextStartedActivity().getPackage());
        assertFalse(client.shouldOverrideUrlLoading(webView, Pages.request("tel:123", false)));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, Pages.request("market://details?id=x", true)));
    }

    @Test
    public void mediaRequestsGrantWhatTheUserAllows() {
        MainActivity activity = open("https://example.org/");
        WebChromeClient chrome = shadowOf(activity.getWebView()).getWebChromeClient();
        String video = PermissionRequest.RESOURCE_VIDEO_CAPTURE;
        String audio = PermissionRequest.RESOURCE_AUDIO_CAPTURE;

        Request insecure = new Request("http://example.org", video);
        chrome.onPermissionRequest(insecure);
        assertEquals(List.of("deny"), insecure.answers);
        Request unmapped = new Request("https://example.org", PermissionRequest.RESOURCE_MIDI_SYSEX);
        chrome.onPermissionRequest(unmapped);
        assertEquals(List.of("deny"), unmapped.answers);

        Request both = new Request("https://example.org", video, video, audio);
        chrome.onPermissionRequest(both);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        assertTrue(both.answers.isEmpty());
        Pages.answer(activity, asked.requestCode, asked.requestedPermissions, new int[]{0, -1});
        assertEquals(List.of("grant"), both.answers);
        assertArrayEquals(new String[]{video, video}, both.granted);
        assertNull(activity.pendingPermissionRequest);

        Request refused = new Request("https://example.org", audio);
        chrome.onPermissionRequest(refused);
        Pages.answer(activity, asked.requestCode, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertEquals(List.of("deny"), refused.answers);

        Request cancelled = new Request("https://example.org", audio);
        chrome.onPermissionRequest(cancelled);
        chrome.onPermissionRequestCanceled(cancelled);
        Pages.answer(activity, asked.requestCode, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertTrue(cancelled.answers.isEmpty());

        // With the camera held, only the microphone is asked for; the camera counts either way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int answer : new int[]{0, -1}) {
            Request camera = new Request("https://example.org", video, audio);
            chrome.onPermissionRequest(camera);
            asked = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
            Pages.answer(activity, asked.requestCode, asked.requestedPermissions, new int[]{answer});
            assertArrayEquals(answer == 0 ? new String[]{video, audio} : new String[]{video}, camera.granted);
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Request held = new Request("https://example.org", video, audio);
        chrome.onPermissionRequest(held);
        assertEquals(List.of("grant"), held.answers);
        assertArrayEquals(new String[]{video, audio}, held.granted);
    }

    @Test
    public void geolocationIsAnsweredOnceWithAnyGrant() {
        MainActivity activity = open("https://example.org/");
        WebChromeClient chrome = shadowOf(activity.getWebView()).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);

        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                asked.requestedPermissions);
        Pages.answer(activity, asked.requestCode, asked.requestedPermissions, new int[]{-1, 0});
        Pages.answer(activity, asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(List.of("https://example.org true false"), answers);

        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);
        Pages.answer(activity, asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertEquals("https://example.org false false", answers.get(1));
    }
}
