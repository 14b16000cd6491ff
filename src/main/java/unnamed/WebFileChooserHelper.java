/*
 * Serves two roles chosen by constructor. The activity constructor registers a file launcher and a
 * permission launcher and sets up lazily computed bounds; onShowFileChooser then turns a web
 * page's accept types into a GET_CONTENT chooser, adds a camera capture into a cache file when
 * images are accepted, and launches it, relying on callback holding the pending WebView file
 * callback and leaving the capture location in captureUri. The context constructor instead
 * prepares window layout params around an inflated tooltip layout, reusing the same fields for the
 * params, a Rect, two int pairs and the message view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garritor.app.MainActivity;
import com.garritor.app.R;

import java.io.File;
import java.util.ArrayList;

public final class WebFileChooserHelper {
    public Object messageView;
    public final Object bounds;
    public final Object permissionLauncher;
    public final Object fileLauncher;
    public final Context context;
    /**
     * In the chooser role, the pending file callback, which onShowFileChooser requires to be set;
     * in the tooltip role, the inflated root view.
     */
    public Object callback;
    /**
     * In the chooser role, the content uri of the latest capture file; in the tooltip role, the
     * window layout params.
     */
    public Parcelable captureUri;

    /**
     * Result callback 0 receives file results and callback 1 permission results, both bound to
     * this helper.
     */
    public WebFileChooserHelper(MainActivity mainActivity) {
        context = mainActivity;
        Initializer initializer = new Initializer(1, this);
        bounds = new LazyValue(initializer);
        ResultContract fileContract = new ResultContract(2);
        fileLauncher = mainActivity.registerForResult(new ResultCallback(this, 0), fileContract);
        ResultContract permissionContract = new ResultContract(1);
        permissionLauncher = mainActivity.registerForResult(new ResultCallback(this, 1), permissionContract);
    }

    // True when the manifest requests the camera permission.
    public boolean declaresCameraPermission() {
        MainActivity mainActivity = (MainActivity) context;
        Object result;
        try {
            String[] requestedPermissions = mainActivity.getPackageManager().getPackageInfo(
                    mainActivity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // A null list means no permissions were requested, giving false.
            result = (requestedPermissions != null) && ArrayUtils.contains(requestedPermissions, "android.permission.CAMERA");
        } catch (Throwable th) {
            result = new ErrorResult(th);
        }
        // Any failure of the package lookup becomes false rather than propagating.
        if (result instanceof ErrorResult) {
            result = Boolean.FALSE;
        }
        return (Boolean) result;
    }

    /**
     * Returns false without opening anything when no callback is pending; otherwise returns
     * whether the chooser launched.
     */
    public boolean onShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
        MainActivity mainActivity = (MainActivity) context;
        ValueCallback<Uri[]> valueCallback = (ValueCallback<Uri[]>) callback;
        if (valueCallback == null) {
            return false;
        } else {
            ArrayList<String> acceptedMimeTypes = new ArrayList<>();
            // Accept types that are empty or made only of whitespace are dropped here.
            for (String accept : fileChooserParams.getAcceptTypes()) {
                int index = 0;
                while (true) {
                    if (index >= accept.length()) {
                        index = -1;
                        break;
                    }
                    char c = accept.charAt(index);
                    if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                        break;
                    }
                    index++;
                }
                if (index != -1) {
                    acceptedMimeTypes.add(accept);
                }
            }
            ArrayList<String> parsedMimeTypes = new ArrayList<>();
            for (String string : acceptedMimeTypes) {
                CollectionUtils.addAll(parsedMimeTypes, HostNormalizer.split(string, new String[]{","}));
            }
            ArrayList<String> trimmedMimeTypes = new ArrayList<>(ListUtils.sizeOrDefault(parsedMimeTypes));
            for (String mimeType : parsedMimeTypes) {
                trimmedMimeTypes.add(HostNormalizer.trim(mimeType).toString());
            }
            ArrayList<String> enabledMimeTypes = new ArrayList<>();
            for (String mimeType : trimmedMimeTypes) {
                if (mimeType.length() > 0 && mimeType.indexOf('/', 0) >= 0) {
                    enabledMimeTypes.add(mimeType);
                }
            }
            Intent fileIntent = new Intent("android.intent.action.GET_CONTENT");
            fileIntent.addCategory("android.intent.category.OPENABLE");
            String singleMimeType = enabledMimeTypes.size() == 1 ? enabledMimeTypes.get(0) : null;
            if (singleMimeType == null) {
                singleMimeType = "*/*";
            }
            fileIntent.setType(singleMimeType);
            if (enabledMimeTypes.size() > 1) {
                fileIntent.putExtra(
                        "android.intent.extra.MIME_TYPES", enabledMimeTypes.toArray(new String[0]));
            }
            fileIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE",
                    fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);

            Intent chooserIntent = Intent.createChooser(
                    fileIntent, mainActivity.getString(R.string.choose_file));
            Intent cameraIntent;

            boolean hasImageType;
            if (enabledMimeTypes.isEmpty()) {
                // Without any declared type every file is accepted, photos included.
                hasImageType = true;
            } else if (enabledMimeTypes.isEmpty()) {
                hasImageType = false;
            } else {
                hasImageType = false;
                for (String mimeType : enabledMimeTypes) {
                    if (HostNormalizer.startsWith(mimeType, "image/") ||
                            mimeType.equals("*/*")) {
                        hasImageType = true;
                        break;
                    }
                }
            }
            if (!hasImageType) {
                cameraIntent = null;
            } else if (!mainActivity.getPackageManager().hasSystemFeature(
                    "android.hardware.camera.any")) {
                cameraIntent = null;
            } else {
                if (!declaresCameraPermission() ||
                        Checks.checkSelfPermission(mainActivity, "android.permission.CAMERA") ==
                                PackageManager.PERMISSION_GRANTED) {
                    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // If no app handles image capture, the camera option is dropped.
                    if (captureIntent.resolveActivity(mainActivity.getPackageManager()) ==
                            null) {
                        cameraIntent = null;
                    } else {
                        Object captureUriResult;
                        try {
                            // The capture file goes in a captures folder under the cache dir; any
                            // failure while creating it or its uri just drops the camera option.
                            File captureDirectory = new File(mainActivity.getCacheDir(), "captures");
                            captureDirectory.mkdirs();
                            File imageFile = File.createTempFile("capture_", ".jpg", captureDirectory);
                            captureUriResult = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", imageFile);
                        } catch (Throwable throwable) {
                            captureUriResult = new ErrorResult(throwable);
                        }
                        captureUriResult =
                                captureUriResult instanceof ErrorResult ? null : captureUriResult;
                        if (captureUriResult == null) {
                            cameraIntent = null;
                        } else {
                            // Set only when the camera option is offered, replacing any earlier
                            // capture uri.
                            captureUri = (Uri) captureUriResult;
                            captureIntent.putExtra("output", (Uri) captureUriResult);
                            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            cameraIntent = captureIntent;
                        }
                    }
                } else {
                    cameraIntent = null;
                }
            }

            if (cameraIntent != null) {
                // The camera intent is shown alongside the file apps in the chooser.
                chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{cameraIntent});
            }
            Object launchResult;
            try {
                ((ResultLauncher) fileLauncher).launch(chooserIntent);
                launchResult = Boolean.TRUE;
            } catch (Throwable throwable) {
                launchResult = new ErrorResult(throwable);
            }
            // If launching throws, the pending callback is cleared and answered with null so the
            // page is not left waiting, and false is returned.
            if (ResultUtils.exceptionOrNull(launchResult) != null) {
                callback = null;
                valueCallback.onReceiveValue(null);
                launchResult = Boolean.FALSE;
            }
            return (Boolean) launchResult;
        }
    }

    /**
     * Prepares but does not show a window: inflates the tooltip layout with no parent, keeps its
     * message text view, and fills layout params that wrap the content.
     */
    public WebFileChooserHelper(Context context) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        captureUri = layoutParams;
        bounds = new Rect();
        // Two-element int arrays, held in the launcher fields in this role.
        fileLauncher = new int[2];
        permissionLauncher = new int[2];
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        callback = root;
        messageView = (TextView) root.findViewById(R.id.message);
        layoutParams.setTitle(WebFileChooserHelper.class.getSimpleName());
        layoutParams.packageName = context.getPackageName();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.Animation_AppCompat_Tooltip;
        // Not focusable and not touchable, so the window never takes focus or touches from what
        // lies beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

}
