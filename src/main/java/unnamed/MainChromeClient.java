/*
 * Connects the WebView's chrome events to the activity. Progress goes to a callback, and
 * user-gesture popups get a throwaway WebView whose UrlLinkClient decides where their link goes.
 * Geolocation and camera or microphone requests are parked on the activity while its launchers ask
 * for runtime permissions. Fullscreen video is shown in a container with the system bars hidden.
 * File choosing is delegated to the activity's chooser helper after a one-time camera prompt.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.garritor.app.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public final class MainChromeClient extends WebChromeClient {
    public final MainActivity activity;

    /**
     * The first callback receives load progress, the second exposes the activity for fullscreen
     * views, and the producer undoes fullscreen when the page hides its custom view.
     */
    public final MainActivityCallback progressCallback;
    public final MainActivityCallback hostHolder;
    public final MainActivityProducer fullscreenHelper;

    public MainChromeClient(MainActivity activity, MainActivityCallback progressCallback, MainActivityCallback hostHolder, MainActivityProducer fullscreenHelper) {
        this.activity = activity;
        this.progressCallback = progressCallback;
        this.hostHolder = hostHolder;
        this.fullscreenHelper = fullscreenHelper;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        this.progressCallback.handleUiState(newProgress);
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Windows opened without a user gesture are refused, so script-initiated popups never get
        // a view.
        if (!isUserGesture) {
            return false;
        }
        // The opener page's host, normalized the same way UrlLinkClient normalizes link hosts,
        // decides which popup links go back to the opener.
        String url = view.getUrl();
        String host = null;
        if (url != null) {
            // A URL that fails to parse leaves the host unset.
            Object parsedHost;
            try {
                parsedHost = Uri.parse(url).getHost();
            } catch (Throwable e) {
                parsedHost = new ErrorResult(e);
            }
            String rawHost = (String) (parsedHost instanceof ErrorResult ? null : parsedHost);
            if (rawHost != null) {
                host = HostNormalizer.normalize(rawHost.toLowerCase(Locale.ROOT));
            }
        }
        // The new view is never attached to a layout; it only receives the first navigation, which
        // UrlLinkClient intercepts before destroying the view.
        WebView popupView = new WebView(view.getContext());
        popupView.setWebViewClient(new UrlLinkClient(this, host, view));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popupView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The origin and callback are kept on the activity so they can be answered once the
        // permission launcher returns.
        this.activity.pendingPermissionOrigin = origin;
        this.activity.geolocationCallback = callback;
        this.activity.locationPermissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        Uri origin = request.getOrigin();
        // Requests from origins outside the allowed set are denied at once.
        if (!IntentLauncher.isAllowedOrigin(origin)) {
            request.deny();
            return;
        }
        String[] resources = request.getResources();
        ArrayList<String> mappedPermissions = new ArrayList<>();
        for (String resource : resources) {
            // Video capture maps to the camera permission and audio capture to the microphone; any
            // other resource has no mapping and is dropped.
            String permission = resource.equals("android.webkit.resource.VIDEO_CAPTURE") ? "android.permission.CAMERA" : resource.equals("android.webkit.resource.AUDIO_CAPTURE") ? "android.permission.RECORD_AUDIO" : null;
            if (permission != null) {
                mappedPermissions.add(permission);
            }
        }
        // A LinkedHashSet drops duplicates but keeps first-seen order. For example, VIDEO_CAPTURE,
        // VIDEO_CAPTURE, AUDIO_CAPTURE becomes CAMERA, RECORD_AUDIO.
        Collection<String> distinctPermissions = new LinkedHashSet<>(mappedPermissions);
        int size = distinctPermissions.size();
        List<String> permissions;
        if (size != 0) {
            if (size != 1) {
                permissions = new ArrayList<>(distinctPermissions);
            } else {
                permissions = Checks.listOf(distinctPermissions instanceof List ? ((List<String>) distinctPermissions).get(0) : distinctPermissions.iterator().next());
            }
        } else {
            permissions = EmptyListHolder.EMPTY;
        }
        // A request made only of unmapped resources is denied.
        if (permissions.isEmpty()) {
            request.deny();
            return;
        }
        ArrayList<String> missingPermissions = new ArrayList<>();
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if (Checks.checkSelfPermission(this.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.isEmpty()) {
            // When every mapped permission is already held, the request's full resource list is
            // granted without prompting.
            request.grant(request.getResources());
            return;
        }
        // The request stays pending on the activity until the launcher's result arrives; a cancel
        // from the page clears it through onPermissionRequestCanceled.
        this.activity.pendingPermissionRequest = request;
        this.activity.mediaPermissionLauncher.launch(missingPermissions.toArray(new String[0]));
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        this.activity.pendingPermissionRequest = null;
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        MainActivity activity = this.hostHolder.activity;
        // Only one custom view is shown at a time; a second one is rejected at once by telling its
        // callback it was hidden.
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.customView = view;
        activity.customViewCallback = callback;
        ActivityMainBinding activityMainBinding = activity.binding;
        if (activityMainBinding == null) {
            Checks.throwUninitializedProperty("binding");
            throw null;
        }
        // The custom view fills the container (match parent both ways), and the container is then
        // made visible.
        activityMainBinding.fullscreenContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ActivityMainBinding activityMainBinding2 = activity.binding;
        if (activityMainBinding2 == null) {
            Checks.throwUninitializedProperty("binding");
            throw null;
        }
        activityMainBinding2.fullscreenContainer.setVisibility(View.VISIBLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Window window = activity.getWindow();
        ActivityMainBinding activityMainBinding3 = activity.binding;
        if (activityMainBinding3 == null) {
            Checks.throwUninitializedProperty("binding");
            throw null;
        }
        ContentViewWrapper contentViewWrapper = new ContentViewWrapper(activityMainBinding3.root);
        // The insets controller is chosen by SDK level and then used to hide the system bars and
        // switch to immersive mode.
        SystemBarController controller = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? new Api35BarController(window, contentViewWrapper, 1) : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new Api30BarController(window, contentViewWrapper, 1) : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Api26BarController(window, contentViewWrapper, 0) : new Api30BarController(window, contentViewWrapper, 0);
        controller.hideSystemBars();
        controller.applyImmersiveMode();
        // Refreshes the back callback, since a custom view is now showing.
        activity.updateBackCallback();
    }

    @Override
    public final void onHideCustomView() {
        // Leaving fullscreen is delegated to the producer.
        this.fullscreenHelper.produce();
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        WebFileChooserHelper chooserHelper = this.activity.fileChooserState;
        LazyValue preferences = (LazyValue) chooserHelper.bounds;
        ValueCallback fileCallback = (ValueCallback) chooserHelper.callback;
        // A chooser still waiting for an answer gets null, which WebView treats as cancelled,
        // before the new callback replaces it.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        chooserHelper.callback = filePathCallback;
        // Ask for the camera permission only once before showing the chooser.
        if (chooserHelper.declaresCameraPermission()
                && Checks.checkSelfPermission(chooserHelper.context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                && !((SharedPreferences) preferences.getValue()).getBoolean("asked_camera", false)) {
            // The "asked_camera" flag is written before the launch, so the camera prompt is
            // offered at most once even if the launch fails.
            SharedPreferences sharedPreferences = (SharedPreferences) preferences.getValue();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("asked_camera", true);
            editor.apply();
            // The chooser params are kept on the helper before the permission launch.
            chooserHelper.messageView = fileChooserParams;
            Object launchResult;
            try {
                ((ResultLauncher) chooserHelper.permissionLauncher).launch("android.permission.CAMERA");
                launchResult = Boolean.TRUE;
            } catch (Throwable e) {
                launchResult = new ErrorResult(e);
            }
            // If the permission request failed, show the chooser right away.
            return (Boolean) (ResultUtils.exceptionOrNull(launchResult) != null ? Boolean.valueOf(chooserHelper.onShowFileChooser(fileChooserParams)) : launchResult);
        }
        // Without the one-time camera prompt, the chooser opens directly and its result is
        // returned.
        return chooserHelper.onShowFileChooser(fileChooserParams);
    }
}
