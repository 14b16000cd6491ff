/*
 * What a LazyValue computes: kind 0 the back dispatcher of a BaseActivity, kind 1 the app's
 * shared preferences for a WebFileChooserHelper.
 */
package unnamed;

import android.content.Context;

public final class Initializer implements Producer {
    public final int kind;
    public final Object target;

    public Initializer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object produce() {
        if (kind == 0) {
            return new RunnableHolder(new FallbackHandler(((BaseActivity) target)::onDefaultBackPressed));
        }
        Context context = ((WebFileChooserHelper) target).context;
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
