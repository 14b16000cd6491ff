/*
 * Styled attributes read through appcompat's TintTypedArray, so drawables and colour lists come
 * with appcompat's tinting; wrapped is the plain TypedArray underneath.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.TintTypedArray;

public final class TintedTypedArray {
    public final TypedArray wrapped;
    private final TintTypedArray array;

    private TintedTypedArray(TintTypedArray array) {
        this.array = array;
        this.wrapped = array.getWrappedTypeArray();
    }

    public static TintedTypedArray obtain(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        return new TintedTypedArray(TintTypedArray.obtainStyledAttributes(context, attrs, styleable, defStyleAttr, 0));
    }

    /**
     * Null unless appcompat knows the drawable (how to tint it), as appcompat reads a seek bar's
     * thumb and a progress bar's drawables.
     */
    public Drawable getDrawable(int index) {
        return array.getDrawableIfKnown(index);
    }

    /**
     * Any drawable the attribute names, as appcompat reads a seek bar's tick mark.
     */
    public Drawable getOptionalDrawable(int index) {
        return array.getDrawable(index);
    }

    public ColorStateList getColorStateList(int index) {
        return array.getColorStateList(index);
    }

    public void recycle() {
        array.recycle();
    }
}
