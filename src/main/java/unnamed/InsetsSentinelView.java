/*
 * A hidden view in the decor that styles the bars again whenever the configuration changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public final class InsetsSentinelView extends View {
    public final WindowInsetsSync sync;

    public InsetsSentinelView(WindowInsetsSync sync, Context context) {
        super(context);
        this.sync = sync;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sync.run();
    }
}
