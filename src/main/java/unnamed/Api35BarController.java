/*
 * The system bar controller MainActivity uses from API 35.
 */
package unnamed;

import android.view.Window;

public final class Api35BarController extends SystemBarController {
    public Api35BarController(Window window, ContentViewWrapper contentView, int kind) {
        super(window, contentView, kind);
    }
}
