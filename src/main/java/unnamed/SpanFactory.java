package unnamed;

/**
 * Makes a SpanHighlighter for each text, whose highlighted runs take spans from the given
 * provider.
 */
public final class SpanFactory implements SpanHighlighter.Factory {
    public final Provider<Object> spans;

    public SpanFactory(Provider<Object> spans) {
        this.spans = spans;
    }

    @Override
    public SpanHighlighter create(CharSequence text) {
        return new SpanHighlighter(text, spans);
    }
}
