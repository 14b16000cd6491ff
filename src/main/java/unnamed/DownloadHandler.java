/*
 * Handles WebView download requests for MainActivity. HTTP and HTTPS links are queued with the
 * system DownloadManager into the public Downloads folder, carrying the user agent, cookies and
 * referer. Any other scheme is handed to another app through a VIEW intent. Failures on either
 * path are caught and reported with a toast rather than thrown.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.garritor.app.MainActivity;
import com.garritor.app.R;

import java.util.Objects;

public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        final Context context = activity;

        url.getClass();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // The name is guessed from the URL, content disposition and MIME type. The same name
            // serves as the request title and the destination file.
            String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
            DownloadManager.Request request =
                    new DownloadManager.Request(Objects.requireNonNull(Uri.parse(url)));
            request.setMimeType(mimeType);
            request.setTitle(filename);
            request.setDescription(context.getString(R.string.app_name));
            if (userAgent != null) {
                request.addRequestHeader("User-Agent", userAgent);
            }

            // Cookies for the URL are copied from the WebView cookie store so the download carries
            // the same cookies. No header is added when the store holds none.
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                request.addRequestHeader("Cookie", cookies);
            }

            // The referer is the download URL itself.
            request.addRequestHeader("Referer", url);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            request.setAllowedOverMetered(true);
            request.setAllowedOverRoaming(true);

            DownloadManager downloadManager =
                    context.getSystemService(DownloadManager.class);
            // The message defaults to failure and switches to started only when enqueue returns
            // without throwing. A missing DownloadManager service also shows the failure message.
            int message = R.string.download_failed;
            if (downloadManager != null) {
                Object result;
                try {
                    // Any throwable from enqueue is turned into an ErrorResult instead of escaping
                    // the listener.
                    result = downloadManager.enqueue(request);
                } catch (Throwable throwable) {
                    result = new ErrorResult(throwable);
                }
                if (!(result instanceof ErrorResult)) {
                    message = R.string.download_started;
                }
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // Links that are not HTTP(S) are handed to another app
            Intent intent = new Intent("android.intent.action.VIEW", Objects.requireNonNull(Uri.parse(url)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.getClass();

            Object result;
            // If starting the activity throws, for example because no app handles the link, the
            // failure becomes an ErrorResult and a toast reports it.
            try {
                context.startActivity(intent);
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = new ErrorResult(throwable);
            }
            if (ResultUtils.exceptionOrNull(result) != null) {
                Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
