/*
 * Styleable attribute sets read by the app's widgets: an emoji edit text's attributes and a seek
 * bar's thumb, tick mark, tick mark tint and tint mode.
 */
package unnamed;

import com.garritor.app.R;

public final class StyleableAttrs {
    public static final int[] EMOJI_EDIT_TEXT_ATTRS = R.styleable.EmojiEditText;
    public static final int[] SEEK_BAR_ATTRS = R.styleable.AppCompatSeekBar;
}
