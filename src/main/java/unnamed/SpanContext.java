/*
 * Immutable identity of a trace span: trace id, span id, trace options and links, with INVALID as
 * the shared empty value.
 */
package unnamed;

import java.util.Arrays;

public final class SpanContext
{
  public static final SmallList EMPTY_LINKS = SmallList.builder().build();
  /**
   * INVALID combines the invalid trace id, the zero span id, default options and an empty link
   * list.
   */
  public static final SpanContext INVALID = new SpanContext(TraceId.INVALID, SpanId.ZERO, TraceOptions.DEFAULT, EMPTY_LINKS);
  public final TraceId traceId;
  public final SpanId spanId;
  public final TraceOptions traceOptions;
  public final SmallList links;
  
  public SpanContext(TraceId traceId, SpanId spanId, TraceOptions traceOptions, SmallList links)
  {
    this.traceId = traceId;
    this.spanId = spanId;
    this.traceOptions = traceOptions;
    this.links = links;
  }
  
  public SpanId getSpanId()
  {
    return spanId;
  }
  
  public TraceId getTraceId()
  {
    return traceId;
  }
  
  public TraceOptions getTraceOptions()
  {
    return traceOptions;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    // Links are left out of equality, so two contexts that differ only in links compare equal.
    if (paramObject == this)
    {
      return true;
    }
    if (!(paramObject instanceof SpanContext))
    {
      return false;
    }
    SpanContext paramSpanContext = (SpanContext)paramObject;
    return (traceId.equals(paramSpanContext.traceId)) && (spanId.equals(paramSpanContext.spanId)) && (traceOptions.equals(paramSpanContext.traceOptions));
  }
  
  @Override
  public int hashCode()
  {
    // Hashes the same three fields equals compares, which keeps equal contexts at equal hashes.
    return Arrays.hashCode(new Object[] { traceId, spanId, traceOptions });
  }
  
  @Override
  public String toString()
  {
    // Links are omitted here too.
    return "SpanContext{traceId=" + traceId + ", spanId=" + spanId + ", traceOptions=" + traceOptions + "}";
  }
}
