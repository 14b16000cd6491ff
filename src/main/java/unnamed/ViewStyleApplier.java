/*
 * View helpers on top of core's ViewCompat: one property animator per view, and saving a view's
 * styled attribute data for the layout inspector where the SDK keeps it (API 29 and up).
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

public final class ViewStyleApplier {
    public static final WeakHashMap<View, PropertyAnimator> animators = new WeakHashMap<>();

    public static PropertyAnimator animate(View view) {
        PropertyAnimator animator = animators.get(view);
        if (animator == null) {
            animator = new PropertyAnimator(view);
            animators.put(view, animator);
        }
        return animator;
    }

    public static void apply(View view, Context context, int[] attrs, AttributeSet set, TypedArray values, int defStyleAttr) {
        ViewCompat.saveAttributeDataForStyleable(view, context, attrs, set, values, defStyleAttr, 0);
    }
}
