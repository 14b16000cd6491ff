/*
 * A rating bar that applies the app's view theme and reads its style through a helper, then widens
 * its measured width to fit one sample tile per star when the helper holds such a tile.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.garritor.app.R;

public final class TintedRatingBar extends RatingBar {
    public final MultiViewHelper helper;

    public TintedRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.ratingBarStyle);
        ViewThemeHelper.applyTheme(this, getContext());

        helper = new MultiViewHelper(this);
        helper.loadAttributes(attrs, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The helper's tile is cast to a Bitmap. When it is null, the size chosen by the
        // superclass stands unchanged.
        final Bitmap sample = (Bitmap) helper.delegate;
        if (sample != null) {
            // Width is tile width times star count, clamped by the parent spec. For example, a
            // 24-pixel tile with 5 stars asks for 120, and an AT_MOST spec of 100 yields 100 with
            // the too-small flag set. The measured height is kept as measured.
            final int width = View.resolveSizeAndState(
                    sample.getWidth() * getNumStars(),
                    widthMeasureSpec,
                    0
            );
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }
}
