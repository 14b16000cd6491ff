/*
 * Answers for WebFileChooserHelper. Kind 0 takes the chooser's activity result and gives the page
 * the chosen files, or the camera capture when the camera answered, or null when cancelled; the
 * pending callback is cleared. Kind 1 takes the camera permission answer and opens the chooser
 * with the parked params.
 */
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public final class ResultCallback implements ResultConsumer {
    public final WebFileChooserHelper helper;
    public final int kind;

    public ResultCallback(WebFileChooserHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void handleResult(Object result) {
        if (kind == 1) {
            WebChromeClient.FileChooserParams params = (WebChromeClient.FileChooserParams) helper.messageView;
            helper.messageView = null;
            helper.onShowFileChooser(params);
            return;
        }
        ValueCallback<Uri[]> callback = (ValueCallback<Uri[]>) helper.callback;
        helper.callback = null;
        if (callback == null) {
            return;
        }
        Instrumentation.ActivityResult answer = (Instrumentation.ActivityResult) result;
        Intent data = answer.getResultData();
        Uri[] uris = null;
        if (answer.getResultCode() == Activity.RESULT_OK) {
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clip.getItemAt(i).getUri();
                }
            } else if (data != null && data.getData() != null) {
                uris = new Uri[]{data.getData()};
            } else if (helper.captureUri != null) {
                uris = new Uri[]{(Uri) helper.captureUri};
            }
        }
        callback.onReceiveValue(uris);
    }
}
