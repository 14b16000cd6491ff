/*
 * Saves the activity delegate's state under "androidx:appcompat": the delegate keeps none.
 */
package unnamed;

import android.os.Bundle;

public final class SavedStateProvider {
    public SavedStateProvider(BaseActivity activity) {
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
