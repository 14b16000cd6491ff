/*
 * The pull-to-refresh side of MainActivityCallback.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface CallbackInvoker extends SwipeRefreshLayout.OnRefreshListener {
}
