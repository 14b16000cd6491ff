/*
 * Exercises the main activity's WebChromeClient and DownloadListener the way a WebView would call
 * them, covering fullscreen custom views, the file chooser with its one-time camera permission
 * step, and downloads that are either queued with the DownloadManager or passed to another app.
 * Each test opens a MainActivity, takes the clients from the shadow WebView and calls them
 * directly. Results are read back from the activity's binding, window flags and insets controller,
 * and from Robolectric's shadows of the activity, package manager and DownloadManager. Params
 * supplies chooser parameters with a chosen mode and accept types. Answers records every value
 * handed back to the page, so a test can check both what arrived and how often.
 */
package com.garritor.app;

import static com.garritor.app.StartTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Pair;
import android.view.InsetsController;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Fullscreen video, file chooser, downloads. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Only the mode and the accept types vary. Capture is off, the title and filename hint are
     * null, and createIntent returns null, so any chooser intent seen in these tests is built by
     * the activity itself.
     */
    static final class Params extends WebChromeClient.FileChooserParams {
        final int mode;
        /**
         * Kept exactly as passed in. One entry may hold several comma-separated types or be blank,
         * as the first chooser request shows.
         */
        final String[] types;

        Params(int mode, String... types) {
            this.mode = mode;
            this.types = types;
        }

        public int getMode() { return mode; }
        public String[] getAcceptTypes() { return types; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    }

    /** Records what the page is given. */
    static final class Answers implements ValueCallback<Uri[]> {
        /**
         * Gets one entry per onReceiveValue call, null included, so a size check proves the page
         * was answered exactly once.
         */
        final List<Uri[]> values = new ArrayList<>();

        public void onReceiveValue(Uri[] value) { values.add(value); }
    }

    @Test
    public void fullscreenVideoFillsTheContainerUntilHidden() {
        MainActivity activity = open("https://example.org/");
        WebChromeClient chrome = shadowOf(activity.getWebView()).getWebChromeClient();
        View video = new View(activity);
        int[] hidden = new int[2];
        // The two slots of hidden count how often each view's custom-view callback fires: slot 0
        // belongs to the first video, slot 1 to the second.
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertSame(video, activity.binding.fullscreenContainer.getChildAt(0));
        assertEquals(View.VISIBLE, activity.binding.fullscreenContainer.getVisibility());
        // The screen must stay on while the video is shown.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        InsetsController bars = (InsetsController) activity.getWindow().getInsetsController();
        int statusAndNavigation = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        // Masking the requested visible types with the status and navigation bits gives 0, so both
        // bars are asked to hide.
        assertEquals(0, bars.getRequestedVisibleTypes() & statusAndNavigation);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
        // Back presses are intercepted while the custom view is up.
        assertTrue(activity.backPressedCallback.enabled);

        // A second show while one is already up is turned away: its own callback fires at once
        // (slot 1 becomes 1) and the container keeps only the first video.
        chrome.onShowCustomView(new View(activity), () -> hidden[1]++);
        assertEquals(1, hidden[1]);
        assertEquals(1, activity.binding.fullscreenContainer.getChildCount());

        chrome.onHideCustomView();
        // The second hide has nothing to hide, so the first video's callback still fires only
        // once, as the check on slot 0 shows.
        chrome.onHideCustomView();
        assertEquals(1, hidden[0]);
        assertEquals(0, activity.binding.fullscreenContainer.getChildCount());
        assertEquals(View.GONE, activity.binding.fullscreenContainer.getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both bar bits are requested visible again, undoing the hide from the show.
        assertEquals(statusAndNavigation, bars.getRequestedVisibleTypes() & statusAndNavigation);
        assertFalse(activity.backPressedCallback.enabled);
    }

    @Test
    public void fileChooserAsksForTheCameraOnceAndDeliversTheChoice() {
        Context app = RuntimeEnvironment.getApplication();
        // The camera feature and an activity that resolves IMAGE_CAPTURE must both be set up
        // before the activity is built, so that the chooser can offer a capture intent.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WebView webView = activity.getWebView();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        ShadowActivity shadow = shadowOf(activity);

        // First time: the camera question comes first, and its answer opens the chooser.
        Answers first = new Answers();
        // Returning true claims the request. The accept types "image/png, image/jpeg" and " "
        // become exactly image/png and image/jpeg in the checks below, so the blank entry and the
        // space after the comma do not survive.
        assertTrue(chrome.onShowFileChooser(webView, first, new Params(0, "image/png, image/jpeg", " ")));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Robolectric shows the permission dialog as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The null that follows proves the chooser does not open until
        // the answer comes back.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        assertNull(shadow.getNextStartedActivityForResult());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED. The chooser starts only once
        // this answer is delivered.
        Pages.answer(activity, asked.requestCode, asked.requestedPermissions, new int[]{0});
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("*/*", content.getType());
        assertArrayEquals(new String[]{"image/png", "image/jpeg"}, content.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The default of true here means the false must come from an extra that is actually
        // present, set because mode 0 allows one file only.
        assertFalse(content.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The chooser's first initial intent carries the capture target in its "output" extra.
        // That URI sits under the app's fileprovider authority in the captures path.
        Uri capture = ((Intent) extra[0]).getParcelableExtra("output");
        assertEquals("content://com.garritor.app.fileprovider/captures/" + capture.getLastPathSegment(), capture.toString());
        // A successful result with no data intent hands the page the capture URI.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{capture}, first.values.get(0));

        // Later times open at once; a new request answers the pending one with null.
        Answers second = new Answers();
        // Once the permission has been asked, no second permission request is made: the next
        // started activity is the chooser itself.
        chrome.onShowFileChooser(webView, second, new Params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "image/*"));
        chooser = shadow.getNextStartedActivityForResult().intent;
        content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", content.getType());
        assertTrue(content.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Answers third = new Answers();
        // A new request while the second one is still open answers the second one with null before
        // going ahead.
        chrome.onShowFileChooser(webView, third, new Params(0, "text/plain"));
        assertNull(second.values.get(0));
        Intent picked = new Intent();
        // Every item of the result's ClipData is delivered, in order, so here both URIs reach the
        // page.
        picked.setClipData(ClipData.newRawUri("a", Uri.parse("content://files/1")));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://files/2")));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{Uri.parse("content://files/1"), Uri.parse("content://files/2")}, third.values.get(0));

        Answers cancelled = new Answers();
        chrome.onShowFileChooser(webView, cancelled, new Params(0));
        // A cancelled result still answers the page, with null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(cancelled.values.get(0));

        Answers dropped = new Answers();
        chrome.onShowFileChooser(webView, dropped, new Params(0));
        // Destroying the activity answers the open request with null, and the size check shows it
        // is answered only once.
        controller.pause().stop().destroy();
        assertEquals(1, dropped.values.size());
        assertNull(dropped.values.get(0));
    }

    @Test
    public void downloadsAreQueuedOrHandedOn() {
        MainActivity activity = open("https://example.org/");
        DownloadListener listener = shadowOf(activity.getWebView()).getDownloadListener();
        // The cookie set for the download's origin must show up as a Cookie header on the queued
        // request.
        CookieManager.getInstance().setCookie("https://example.org/", "session=1");
        // The user agent "Agent/1" becomes the User-Agent header. The file name f.pdf, taken from
        // the URL, becomes both the title and the last part of the destination in the Download
        // folder.
        listener.onDownloadStart("https://example.org/f.pdf", "Agent/1", null, "application/pdf", 10);
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("f.pdf", shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/f.pdf"));
        List<Pair<String, String>> headers = shadowOf(request).getRequestHeaders();
        // The header order is User-Agent, Cookie, then Referer, and the Referer is the download
        // URL itself.
        assertEquals(List.of(Pair.create("User-Agent", "Agent/1"), Pair.create("Cookie", "session=1"),
                Pair.create("Referer", "https://example.org/f.pdf")), headers);
        assertEquals(activity.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());

        // With no user agent and no cookie for other.org, only the Referer header is added to the
        // second request.
        listener.onDownloadStart("https://other.org/g.zip", null, null, "application/zip", 10);
        assertEquals(List.of(Pair.create("Referer", "https://other.org/g.zip")),
                shadowOf(shadowOf(manager).getRequest(1)).getRequestHeaders());

        // A magnet link is not queued. It is sent to another app as an intent whose data is the
        // link, with FLAG_ACTIVITY_NEW_TASK set.
        listener.onDownloadStart("magnet:?xt=urn:btih:abc", "Agent/1", null, null, 0);
        Intent handedOn = shadowOf(activity).getNextStartedActivity();
        assertEquals("magnet:?xt=urn:btih:abc", handedOn.getDataString());
        assertTrue((handedOn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The listener survives this and shows the download_failed
        // toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        listener.onDownloadStart("magnet:?xt=urn:btih:def", "Agent/1", null, null, 0);
        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
    }
}
