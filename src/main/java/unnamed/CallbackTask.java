/*
 * A task for a font request's holder, chosen by kind; kind 4 hands it the retrieved typeface.
 */
package unnamed;

import android.graphics.Typeface;

public final class CallbackTask implements Runnable {
    public final HelperWrapper holder;
    public final Typeface typeface;
    public final int kind;

    public CallbackTask(HelperWrapper holder, Typeface typeface, int kind) {
        this.holder = holder;
        this.typeface = typeface;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            holder.onTypefaceRetrieved(typeface);
        }
    }
}
