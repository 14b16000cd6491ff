/*
 * A span marking one emoji in a text, with the metadata it was found with.
 */
package unnamed;

public final class EmojiReplacementSpan {
    public final EmojiMetadata metadata;

    public EmojiReplacementSpan(EmojiMetadata metadata) {
        this.metadata = metadata;
    }
}
