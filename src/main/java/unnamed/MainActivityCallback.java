/*
 * Routes permission results and page events into MainActivity, with kind choosing the branch each
 * method takes. handleResult answers a pending WebView media or geolocation request from a map of
 * Android permission results. handleUiState switches the progress bar, refresh layout and error
 * view as a page starts, progresses, finishes or fails, and records errorShown and pageLoaded on
 * the activity. The activity's binding must be set before any handleUiState call, otherwise the
 * uninitialized-property check throws.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

import com.garritor.app.MainActivity;
import com.garritor.app.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MainActivityCallback
        implements
        ResultConsumer,
        StateConsumer,
        CallbackInvoker,
        MapConsumer,
        BooleanSupplier {
    public final MainActivity activity;
    /**
     * In handleResult, 0 selects the camera/microphone path and any other value selects
     * geolocation. In handleUiState, 5 is start, 6 finish, 7 failure, and any other value is
     * progress.
     */
    public final int kind;

    public MainActivityCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleResult(Object result) {
        switch (kind) {
            case 0:
                {
                    {
                        // The argument maps Android permission names to Boolean grant results.
                        final Map<?, ?> permissionResults = (Map<?, ?>) result;
                        permissionResults.getClass();
                        final PermissionRequest permissionRequest = activity.pendingPermissionRequest;
                        if (permissionRequest != null) {
                            // The pending request is cleared before it is answered, so a later
                            // result with no new request does nothing.
                            activity.pendingPermissionRequest = null;
                            String[] requestedResources = permissionRequest.getResources();
                            requestedResources.getClass();
                            ArrayList<String> grantedResources = new ArrayList<>();
                            for (String resource : requestedResources) {
                                resource.getClass();

                                // Android permission that backs the requested WebView resource
                                String permissionNeeded;
                                // Only video and audio capture map to a permission. Any other
                                // resource gets null and is never granted.
                                if (resource.equals("android.webkit.resource.VIDEO_CAPTURE")) {
                                    permissionNeeded = "android.permission.CAMERA";
                                } else if (resource.equals("android.webkit.resource.AUDIO_CAPTURE")) {
                                    permissionNeeded = "android.permission.RECORD_AUDIO";
                                } else {
                                    permissionNeeded = null;
                                }

                                // A resource is granted when its permission maps to exactly
                                // Boolean.TRUE or is already held; otherwise it is left out. For
                                // example, with video and audio requested, CAMERA true and
                                // RECORD_AUDIO false, only the video resource is granted.
                                if (permissionNeeded != null
                                        ? Checks.areEqual(permissionResults.get(permissionNeeded), Boolean.TRUE)
                                                || Checks.checkSelfPermission(activity, permissionNeeded) == PackageManager.PERMISSION_GRANTED
                                        : false) {
                                    grantedResources.add(resource);
                                }
                            }
                            // When nothing qualifies, the whole request is denied instead of being
                            // granted an empty list.
                            if (grantedResources.isEmpty()) {
                                permissionRequest.deny();
                            } else {
                                permissionRequest.grant(grantedResources.toArray(new String[0]));
                            }
                        }
                    }
                    return;
                }
            case 1:
            default:
                {
                    {
                        final Map<?, ?> permissionResults = (Map<?, ?>) result;
                        permissionResults.getClass();
                        GeolocationPermissions.Callback callback = activity.geolocationCallback;
                        if (callback != null) {
                            String requestingOrigin = activity.pendingPermissionOrigin;
                            // A null origin is replaced so that invoke always receives a non-null
                            // string.
                            if (requestingOrigin == null) {
                                requestingOrigin = "";
                            }

                            // Both fields are cleared before invoking, so each pending callback is
                            // answered at most once.
                            activity.geolocationCallback = null;
                            activity.pendingPermissionOrigin = null;
                            Collection<?> results = permissionResults.values();

                            // Location is allowed when any of the requested permissions was granted
                            boolean anyGranted = false;
                            Iterator<?> iterator = results.iterator();
                            while (iterator.hasNext()) {
                                // Any single true value allows location. For example, results
                                // {false, true} give true. Each value is unboxed as a Boolean.
                                if ((Boolean) iterator.next()) {
                                    anyGranted = true;
                                    break;
                                }
                            }
                            // The final false asks WebView not to retain the decision, so the
                            // question can come up again.
                            callback.invoke(requestingOrigin, anyGranted, false);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public Object handleUiState(Object state) {
        // Starts at the hidden value. Only the progress branch can switch it to visible.
        int progressVisibility = View.GONE;

        switch (kind) {
            case 5:
                {
                    {

                        final String url = (String) state;
                        url.getClass();
                        // Page started: errorShown is reset so that the finish branch can bring
                        // the content back, and the progress bar is shown.
                        activity.errorShown = false;
                        ActivityMainBinding binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            // The throw after the check ensures control never continues with a
                            // null binding. The same pattern repeats before every binding use.
                            throw null;
                        }
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    {

                        final String url = (String) state;
                        url.getClass();
                        ActivityMainBinding binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        // Page finished: the refresh spinner stops and the progress bar hides in
                        // every case.
                        binding.swipeRefresh.setRefreshing(false);
                        binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.progressBar.setVisibility(View.GONE);
                        // Content is swapped back in only if no error was reported since the last
                        // start, so a failed load keeps its error screen.
                        if (!activity.errorShown) {
                            binding = activity.binding;
                            if (binding == null) {
                                Checks.throwUninitializedProperty("binding");
                                throw null;
                            }
                            binding.errorView.setVisibility(View.GONE);
                            binding = activity.binding;
                            if (binding == null) {
                                Checks.throwUninitializedProperty("binding");
                                throw null;
                            }
                            binding.swipeRefresh.setVisibility(View.VISIBLE);
                        }
                        // pageLoaded is set whether or not an error occurred, which makes shouldKeepOnScreen
                        // false.
                        activity.pageLoaded = true;
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    {

                        // Progress branch: the argument is an Integer percentage.
                        final int progress = (Integer) state;

                        ActivityMainBinding binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.progressBar.setProgress(progress);
                        binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        // The bar is visible only for 1 to 99. For example, 0 and 100 both leave
                        // it hidden, while 42 shows it.
                        if (1 <= progress && progress < 100) {
                            progressVisibility = View.VISIBLE;
                        }
                        binding.progressBar.setVisibility(progressVisibility);
                    }
                    return Unit.INSTANCE;
                }
            // Although it is written after default, case 7 still matches kind 7, because Java
            // switch matching does not depend on the order of the cases.
            case 7:
                {
                    {

                        // Failure: the argument tells whether the device is offline, which chooses
                        // the title and message strings shown.
                        final boolean isOffline = (Boolean) state;
                        activity.errorShown = true;
                        activity.pageLoaded = true;

                        ActivityMainBinding binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.swipeRefresh.setRefreshing(false);
                        binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.progressBar.setVisibility(View.GONE);

                        binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.titleText.setText(
                                isOffline ? R.string.offline_title : R.string.error_title
                        );

                        binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.messageText.setText(
                                isOffline ? R.string.offline_message : R.string.error_message
                        );

                        binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.swipeRefresh.setVisibility(View.GONE);

                        binding = activity.binding;
                        if (binding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        binding.errorView.setVisibility(View.VISIBLE);
                        // The activity's back handling is refreshed once the error view is
                        // visible.
                        activity.updateBackCallback();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Pull to refresh (kind 2) reloads the page.
     */
    @Override
    public void onRefresh() {
        activity.getWebView().reload();
    }

    @Override
    public boolean shouldKeepOnScreen() {
        // True until a page has finished or failed. Kinds 6 and 7 here, and MainActivityProducer
        // kind 1, set pageLoaded.
        return !activity.pageLoaded;
    }
}
