/*
 * The system bar controller MainActivity uses from API 30 (and, with kind 0, below API 26).
 */
package unnamed;

import android.view.Window;

public final class Api30BarController extends SystemBarController {
    public Api30BarController(Window window, ContentViewWrapper contentView, int kind) {
        super(window, contentView, kind);
    }
}
