/*
 * The error panel's retry button.
 */
package unnamed;

import android.view.View;

import com.garritor.app.MainActivity;

public final class RetryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each tap goes straight to the activity's retry, whatever view was clicked; this listener
     * keeps no state.
     */
    @Override
    public void onClick(View view) {
        activity.retry();
    }
}
