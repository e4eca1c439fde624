/*
 * Holds four plural resource ids and picks one to format a count of single spans, trailing spans,
 * or both. buildSpan returns null when both counts are zero.
 */
package unnamed;

public class SpanSpec {

    public final int singleSpan;
    public final int trailingSpan;
    public final int innerSpan;
    public final int outerSpan;

    public SpanSpec(int singleSpan, int trailingSpan, int innerSpan, int outerSpan) {
        this.singleSpan = singleSpan;
        this.trailingSpan = trailingSpan;
        this.innerSpan = innerSpan;
        this.outerSpan = outerSpan;
    }

    public FormattedText2 buildSpan(int singleSpanCount, int trailingSpanCount) {
        FormattedText2 spanText = null;

        // Example: 2 single and 3 trailing gives outerSpan formatted with 3, 3, plus a further
        // argument of innerSpan formatted with 2, 2. With only one count nonzero, that count's own
        // resource is used.
        if (singleSpanCount != 0 && trailingSpanCount != 0) {
            spanText = FormattedText2.ofPlural(
                    outerSpan,
                    trailingSpanCount,
                    trailingSpanCount,
                    FormattedText2.ofPlural(
                            innerSpan,
                            singleSpanCount,
                            singleSpanCount));
        } else if (singleSpanCount != 0) {
            spanText = FormattedText2.ofPlural(singleSpan, singleSpanCount, singleSpanCount);
        } else if (trailingSpanCount != 0) {
            spanText = FormattedText2.ofPlural(trailingSpan, trailingSpanCount, trailingSpanCount);
        }

        return spanText;
    }
}
