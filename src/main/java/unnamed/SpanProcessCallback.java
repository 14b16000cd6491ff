/*
 * Told of each emoji found in a text: filter decides and may attach a span, getSpannable gives
 * the builder holding the spans attached so far (null while there is none).
 */
package unnamed;

public interface SpanProcessCallback {
    Object getSpannable();

    boolean filter(CharSequence text, int start, int end, EmojiMetadata metadata);
}
