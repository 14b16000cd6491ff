/*
 * Saves the activity delegate's state under "androidx:appcompat".
 */
package unnamed;

import android.os.Bundle;

public final class SavedStateProvider {
    public final BaseActivity activity;

    public SavedStateProvider(BaseActivity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        return activity.delegate.saveState();
    }
}
