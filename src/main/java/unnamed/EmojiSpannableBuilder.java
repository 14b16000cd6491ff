/*
 * Collects the emoji spans of one processed text, set straight on that text.
 */
package unnamed;

import android.text.Spannable;

public final class EmojiSpannableBuilder {
    public final Spannable text;

    public EmojiSpannableBuilder(Spannable text) {
        this.text = text;
    }

    public void setSpan(Object span, int start, int end, int flags) {
        text.setSpan(span, start, end, flags);
    }
}
