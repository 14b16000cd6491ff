/*
 * The content view that a SystemBarController styles the bars for.
 */
package unnamed;

import android.view.View;

public final class ContentViewWrapper {
    public final View view;

    public ContentViewWrapper(View view) {
        this.view = view;
    }
}
