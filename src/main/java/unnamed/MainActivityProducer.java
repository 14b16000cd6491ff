/*
 * A no-argument action bound to MainActivity, where kind picks one call: 0 hides the custom view,
 * 1 marks the page as loaded, and any other value refreshes the back callback. Every branch
 * returns Unit.INSTANCE so it fits the value-returning Producer interface.
 */
package unnamed;

import com.garritor.app.MainActivity;

public final class MainActivityProducer implements Producer {
    public final MainActivity activity;
    public final int kind;

    public MainActivityProducer(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object produce() {
        switch (kind) {
            case 0:
                {
                    {
                        activity.hideCustomView();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    {
                        // Setting this flips MainActivityCallback.shouldKeepOnScreen to false.
                        activity.pageLoaded = true;
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    {
                        activity.updateBackCallback();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
