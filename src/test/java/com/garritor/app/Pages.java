/*
 * Builds the WebResourceRequest and WebResourceError objects that the page tests feed to the
 * activity's WebViewClient, and delivers permission answers the way the system would.
 */
package com.garritor.app;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

/** Requests and errors as the WebView hands them to its clients. */
final class Pages {
    /**
     * Everything is fixed except the URL and the main-frame flag, and the activity shows its error
     * panel only for main-frame errors.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The system's answer to a permission request, which also ends the request in flight. */
    static void answer(Activity activity, int requestCode, String[] permissions, int[] grants) {
        // While this flag is set, Activity turns away new permission requests. Clearing it first
        // lets later requests go through, just as the system clears it when its dialog closes.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(requestCode, permissions, grants);
    }

    /**
     * Both values are fixed. The tests only check that an error arrived, not which one.
     */
    static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
