/*
 * A view's property animator as ViewStyleApplier.animate hands it out; core's
 * ViewPropertyAnimatorCompat does the animating.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public final class PropertyAnimator {
    private final ViewPropertyAnimatorCompat animator;

    PropertyAnimator(View view) {
        animator = ViewCompat.animate(view);
    }

    public PropertyAnimator alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public void cancel() {
        animator.cancel();
    }

    /**
     * Null removes the listener.
     */
    public PropertyAnimator setListener(AnimListener listener) {
        animator.setListener(listener);
        return this;
    }
}
