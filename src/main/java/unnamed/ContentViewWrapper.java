/*
 * The content view whose system-UI flags a SystemBarController of kind 0 sets.
 */
package unnamed;

import android.view.View;

public final class ContentViewWrapper {
    public final View view;

    public ContentViewWrapper(View view) {
        this.view = view;
    }
}
