/*
 * The system bar controller MainActivity uses from API 26.
 */
package unnamed;

import android.view.Window;

public final class Api26BarController extends SystemBarController {
    public Api26BarController(Window window, ContentViewWrapper contentView, int kind) {
        super(window, contentView, kind);
    }
}
