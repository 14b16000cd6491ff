/*
 * Animation listener chosen by kind; kind 2 ends the action-mode fade-out of the delegate held
 * in the helper: the view is hidden, its popup dismissed and the fade forgotten.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class AnimListener extends ViewPropertyAnimatorListenerAdapter {
    public final int kind;
    public final MultiViewHelper helper;

    public AnimListener(int kind, MultiViewHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(View view) {
        if (kind == 2) {
            AdBlockInstance delegate = (AdBlockInstance) helper.delegate;
            delegate.actionModeView.setVisibility(View.GONE);
            if (delegate.actionModePopup != null) {
                delegate.actionModePopup.dismiss();
            }
            delegate.fadeAnimator.setListener(null);
            delegate.fadeAnimator = null;
        }
    }
}
