package unnamed;

/**
 * A view that shows a FormattedText2, rendered against its own context.
 */
public interface RichTextView {
    void setText(FormattedText2 text);
}
