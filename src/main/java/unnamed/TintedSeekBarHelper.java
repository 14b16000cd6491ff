/*
 * Reads a seek bar's thumb and tick-mark attributes and owns the tick drawable together with its
 * tint. loadAttributes runs after construction and does four things: it sets the thumb, swaps in
 * the new tick drawable, records any tint and tint mode, and applies them. TintedSeekBar then
 * reads tickDrawable for state updates and calls drawTicks from onDraw.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garritor.app.R;

public final class TintedSeekBarHelper extends MultiViewHelper{
    public final TintedSeekBar seekBar;

    /**
     * Set by loadAttributes and replaced by its mutated copy in applyTint. While it is null, no
     * ticks are drawn.
     */
    public Drawable tickDrawable;
    public ColorStateList tickTint = null;
    public PorterDuff.Mode tickTintMode = null;
    /**
     * These flags record whether each attribute was present at all. applyTint does nothing until
     * one of them is true, so the drawable keeps its own tint.
     */
    public boolean hasTickTint = false;
    public boolean hasTickTintMode = false;

    public TintedSeekBarHelper(TintedSeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public final void loadAttributes(AttributeSet attrs, int defStyle) {
        super.loadAttributes(attrs, R.attr.seekBarStyle);

        final TintedSeekBar view = seekBar;
        final Context context = view.getContext();

        final TintedTypedArray a = TintedTypedArray.obtain(
                context, attrs, StyleableAttrs.SEEK_BAR_ATTRS, R.attr.seekBarStyle
        );
        final TypedArray typedArray = a.wrapped;

        ViewStyleApplier.apply(
                view, view.getContext(), StyleableAttrs.SEEK_BAR_ATTRS,
                attrs, typedArray, R.attr.seekBarStyle
        );

        final Drawable thumb = a.getDrawable(R.styleable.AppCompatSeekBar_android_thumb);
        if (thumb != null) {
            view.setThumb(thumb);
        }

        final Drawable tickDrawable = a.getOptionalDrawable(R.styleable.AppCompatSeekBar_tickMark);
        // The old drawable is detached from the bar's callback, so it can no longer request
        // redraws of this view.
        if (this.tickDrawable != null) {
            this.tickDrawable.setCallback(null);
        }
        this.tickDrawable = tickDrawable;
        if (tickDrawable != null) {
            // Registering the bar as callback lets the drawable invalidate it. Layout direction
            // and the current state are copied so the drawable matches the bar at once.
            tickDrawable.setCallback(view);
            tickDrawable.setLayoutDirection(view.getLayoutDirection());
            if (tickDrawable.isStateful()) {
                tickDrawable.setState(view.getDrawableState());
            }
            // This call runs before the tint attributes below are read, so it only sees values
            // from an earlier load.
            applyTint();
        }
        view.invalidate();

        if (typedArray.hasValue(R.styleable.AppCompatSeekBar_tickMarkTintMode)) {
            tickTintMode = TintModeParser.parse(
                    typedArray.getInt(R.styleable.AppCompatSeekBar_tickMarkTintMode, -1), tickTintMode
            );
            hasTickTintMode = true;
        }
        if (typedArray.hasValue(R.styleable.AppCompatSeekBar_tickMarkTint)) {
            tickTint = a.getColorStateList(R.styleable.AppCompatSeekBar_tickMarkTint);
            hasTickTint = true;
        }

        a.recycle();

        // Applied again after both tint attributes are read, so the values just loaded take
        // effect.
        applyTint();
    }

    public final void applyTint() {
        if (tickDrawable != null && (hasTickTint || hasTickTintMode)) {
            // mutate gives the drawable its own state, so tinting it leaves other drawables that
            // share its resource untouched. The field keeps the mutated result.
            tickDrawable = tickDrawable.mutate();
            if (hasTickTint) {
                tickDrawable.setTintList(tickTint);
            }
            if (hasTickTintMode) {
                tickDrawable.setTintMode(tickTintMode);
            }
            // State is re-applied so that a state-dependent tint list picks the color for the
            // bar's current state.
            if (tickDrawable.isStateful()) {
                tickDrawable.setState(seekBar.getDrawableState());
            }
        }
    }

    public final void drawTicks(Canvas canvas) {
        if (tickDrawable == null) return;

        // getMax is the number of intervals. With a max of 0 or 1, no ticks are drawn.
        final int count = seekBar.getMax();
        if (count > 1) {
            final int w = tickDrawable.getIntrinsicWidth();
            final int h = tickDrawable.getIntrinsicHeight();
            // Bounds are centred on the origin. An 8x8 drawable gets -4..4, and a negative
            // intrinsic size (none) gives a 2x2 box.
            final int halfW = w >= 0 ? w / 2 : 1;
            final int halfH = h >= 0 ? h / 2 : 1;
            tickDrawable.setBounds(-halfW, -halfH, halfW, halfH);

            // For example, width 300 with 20 padding each side and max 4 gives 260/4 = 65. The
            // loop then draws count + 1 ticks, at 0, 65, 130, 195 and 260 past the left padding.
            final float spacing = (float) (
                    seekBar.getWidth() - seekBar.getPaddingLeft() -
                            seekBar.getPaddingRight()) / count;
            // Saving and restoring the canvas undoes the translations, so later drawing is
            // unaffected.
            final int saveCount = canvas.save();
            canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
            for (int i = 0; i <= count; i++) {
                tickDrawable.draw(canvas);
                canvas.translate(spacing, 0);
            }
            canvas.restoreToCount(saveCount);
        }
    }
}
