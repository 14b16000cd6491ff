/*
 * Decides which links the app opens itself and hands the others to other apps. Launchable links
 * are http(s) with a host; page permissions are offered to https origins only.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Set;

public final class IntentLauncher {
    public static final Set<String> allowedSchemes = Set.of("http", "https");
    public static final Set<String> allowedOriginSchemes = Set.of("https");

    public static boolean isLaunchable(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return scheme != null && allowedSchemes.contains(scheme.toLowerCase(Locale.ROOT))
                && host != null && !host.isEmpty();
    }

    public static boolean isAllowedOrigin(Uri origin) {
        String scheme = origin.getScheme();
        return scheme != null && allowedOriginSchemes.contains(scheme.toLowerCase(Locale.ROOT));
    }

    public static void openFallback(Activity activity, Uri uri) {
        start(activity, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * An intent: link is parsed into the intent it describes; any other link is viewed by the app
     * that handles its scheme. When no app takes it, nothing happens.
     */
    public static void openUrl(Activity activity, String url) {
        Intent intent;
        if (url.startsWith("intent:")) {
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return;
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app takes the link; the page stays as it is.
        }
    }
}
