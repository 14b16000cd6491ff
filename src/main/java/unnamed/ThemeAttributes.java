/*
 * Theme and boundary-interface helpers: reads a boolean theme attribute, and turns a WebView
 * support-library invocation handler into the boundary interface it stands for.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import java.lang.reflect.InvocationHandler;

public final class ThemeAttributes {
    public static boolean getBoolean(Resources.Theme theme, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }

    public static <T> T castToBoundary(Class<T> boundaryClass, InvocationHandler handler) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(boundaryClass, handler);
    }
}
