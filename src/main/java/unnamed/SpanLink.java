package unnamed;

/**
 * A link from one span to a span of another trace, by the other span's trace and span ids.
 */
public final class SpanLink {
    public final TraceId traceId;
    public final SpanId spanId;

    public SpanLink(TraceId traceId, SpanId spanId) {
        this.traceId = Preconditions3.checkNotNull(traceId, "traceId");
        this.spanId = Preconditions3.checkNotNull(spanId, "spanId");
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SpanLink && ((SpanLink) obj).traceId.equals(traceId) && ((SpanLink) obj).spanId.equals(spanId);
    }

    @Override
    public int hashCode() {
        return traceId.hashCode() * 31 + spanId.hashCode();
    }

    @Override
    public String toString() {
        return "Link{traceId=" + traceId + ", spanId=" + spanId + "}";
    }
}
