/*
 * The WebView's scroll listener: pull to refresh is offered only while the page is at its top.
 */
package unnamed;

import android.view.View;

import com.garritor.app.MainActivity;

public final class ScrollChangeHandler implements View.OnScrollChangeListener {
    public final MainActivity activity;

    public ScrollChangeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.binding.swipeRefresh.setEnabled(scrollY == 0);
    }
}
