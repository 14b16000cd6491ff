/*
 * The outcome of a font request: result 0 with the typeface, or a failure code.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontResult {
    public final int result;
    public final Typeface typeface;

    public FontResult(int result, Typeface typeface) {
        this.result = result;
        this.typeface = typeface;
    }
}
