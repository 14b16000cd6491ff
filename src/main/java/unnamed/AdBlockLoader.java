/*
 * Reads the ad-block host list that ships as the asset adblock_hosts.txt into UrlFilter.hosts: one
 * host a line, blank lines and # comments skipped.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;

public final class AdBlockLoader implements Runnable {
    public final int kind;
    public final Context context;

    public AdBlockLoader(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        // Lines are gathered in a local set first, so UrlFilter.hosts is locked just once for a
        // single bulk addAll rather than once per line. Duplicate lines collapse here.
        HashSet<String> loaded = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("adblock_hosts.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming and lower-casing with Locale.ROOT stores every entry in one case,
                // whatever the device locale; for example " Ads.Example.COM " becomes
                // "ads.example.com".
                line = line.trim().toLowerCase(Locale.ROOT);
                if (!line.isEmpty() && !line.startsWith("#")) {
                    loaded.add(line);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and any lines read before the failure
            // are still added below.
            Log.w("AdBlockLoader", "ad-block list not read", e);
        }
        // The lock is the set object itself, so any reader of hosts must hold the same lock to see
        // a consistent set.
        synchronized (UrlFilter.hosts) {
            UrlFilter.hosts.addAll(loaded);
        }
    }
}
