/*
 * Holds the first frames back while the helper's condition says the splash must stay, then lets
 * drawing through and removes itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class SplashPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final MultiViewHelper helper;
    public final View content;
    public final int kind;

    public SplashPreDrawListener(MultiViewHelper helper, View content, int kind) {
        this.helper = helper;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        if (((BooleanSupplier) helper.delegate).shouldKeepOnScreen()) {
            return false;
        }
        content.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
