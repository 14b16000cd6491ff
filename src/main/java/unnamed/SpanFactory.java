/*
 * The factory of emoji spans that MultiViewHelper.filter is given as its delegate; filter makes
 * the EmojiReplacementSpan itself.
 */
package unnamed;

public class SpanFactory {
}
