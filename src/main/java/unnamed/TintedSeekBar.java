/*
 * A seek bar that applies the app's theme and loads its style through a helper that owns a
 * tick-mark drawable. It keeps that drawable in step with the bar: state changes are pushed to it,
 * its animations jump when the bar's do, and ticks are painted after the bar itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.garritor.app.R;

public final class TintedSeekBar extends SeekBar {
    public final TintedSeekBarHelper helper;

    public TintedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.seekBarStyle);
        ViewThemeHelper.applyTheme(this, getContext());

        helper = new TintedSeekBarHelper(this);
        helper.loadAttributes(attrs, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        final TintedSeekBarHelper helper = this.helper;

        final TintedSeekBar seekBar = helper.seekBar;
        final Drawable tickDrawable = helper.tickDrawable;

        // Only stateful drawables react to state. A redraw is requested only when setState reports
        // that the drawable's appearance changed.
        if (tickDrawable != null && tickDrawable.isStateful()) {

            if (tickDrawable.setState(seekBar.getDrawableState())) {
                seekBar.invalidateDrawable(tickDrawable);
            }
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        final Drawable tickDrawable = helper.tickDrawable;
        // The drawable is null when the style gave no tick mark.
        if (tickDrawable != null) {
            tickDrawable.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Ticks are painted after super.onDraw, so they appear over the track and thumb.
        helper.drawTicks(canvas);
    }
}
