/*
 * Tells a font request's holder that the request failed, with the failure code.
 */
package unnamed;

public final class FontFailureTask implements Runnable {
    public final HelperWrapper holder;
    public final int code;

    public FontFailureTask(HelperWrapper holder, int code) {
        this.holder = holder;
        this.code = code;
    }

    @Override
    public void run() {
        holder.onTypefaceRequestFailed(code);
    }
}
