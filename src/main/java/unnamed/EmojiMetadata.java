/*
 * What is known about one emoji; bit 4 of flags means it needs no span.
 */
package unnamed;

public final class EmojiMetadata {
    public int flags;
}
