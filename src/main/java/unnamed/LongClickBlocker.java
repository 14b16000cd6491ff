/*
 * Consumes every long click, so the WebView shows no selection or link menu.
 */
package unnamed;

import android.view.View;

public final class LongClickBlocker implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
