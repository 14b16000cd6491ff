/*
 * Small checks and lookups shared by the activity's helpers: null-safe equality, runtime
 * permission state, the uninitialized-property failure, single-item lists, theme colours, and the
 * per-WebView cache of script-handler adapters.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

public final class Checks {
    /**
     * ScriptHandlerCompat adapters keyed by their WebView, dropped once the WebView is collected.
     */
    public static final WeakHashMap providers = new WeakHashMap();

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * 0 (PERMISSION_GRANTED) when the app holds the permission, -1 otherwise.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void throwUninitializedProperty(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static <T> List<T> listOf(T item) {
        return Collections.singletonList(item);
    }

    public static int resolveColor(Context context, int attr) {
        return MaterialColors.getColor(context, attr, 0);
    }
}
