/*
 * The ad-block host list, filled by AdBlockLoader. isBlocked answers whether a link is on the list
 * (its host or a domain above it), which UrlLinkClient takes as a link to drop.
 */
package unnamed;

import android.net.Uri;

import java.util.HashSet;
import java.util.Locale;

public final class UrlFilter {
    public static final HashSet hosts = new HashSet();

    public static boolean isBlocked(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        synchronized (hosts) {
            while (true) {
                if (hosts.contains(host)) {
                    return true;
                }
                int dot = host.indexOf('.');
                if (dot < 0) {
                    return false;
                }
                host = host.substring(dot + 1);
            }
        }
    }
}
