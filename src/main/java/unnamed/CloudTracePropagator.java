/*
 * Formats a span context as one X-Cloud-Trace-Context header value, traceId/spanId;o=flag, and
 * hands it to the caller's setter for the carrier. The trace id is written as lowercase hex, the
 * span id as an unsigned decimal, and the flag as 1 when sampled, else 0.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.primitives.UnsignedLongs;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
  Writes a span context into the X-Cloud-Trace-Context header.
*/
public final class CloudTracePropagator extends TextFormat {

  public static final List<String> TRACE_HEADERS =
      Collections.singletonList("X-Cloud-Trace-Context");
  public static final TraceOptions SAMPLED_OPTIONS = TraceOptions.builder().setSampled(true).build();
  public static final TraceOptions DEFAULT_OPTIONS = TraceOptions.DEFAULT;
  public static final int SUPPORTED_VERSION;
  public static final SmallList DEFAULT_TRACESTATE;

  static {
    SUPPORTED_VERSION = 3;
    DEFAULT_TRACESTATE = SmallList.builder().build();
  }

  /**
   * Reads the span id bytes as one big-endian long, which is ByteBuffer's default order; the bytes
   * 00 00 00 00 00 00 01 00 give 256.
   */
  public static long spanIdToLong(SpanId spanId) {
    return ByteBuffer.allocate(8).put(spanId.toBytes()).getLong(0);
  }

  @Override
  public <C> void inject(SpanContext spanContext, C carrier, Setter<C> setter) {
    Preconditions.checkNotNull(spanContext, "spanContext");
    Preconditions.checkNotNull(setter, "setter");
    Preconditions.checkNotNull(carrier, "carrier");

    StringBuilder builder = new StringBuilder();
    // UnsignedLongs keeps span ids with the top bit set from printing as negative: a long of -1
    // prints as 18446744073709551615.
    builder
        .append(spanContext.getTraceId().toLowerBase16())
        .append('/')
        .append(UnsignedLongs.toString(spanIdToLong(spanContext.getSpanId())))
        .append(";o=")
        .append(spanContext.getTraceOptions().isSampled() ? "1" : "0");
    setter.put(carrier, "X-Cloud-Trace-Context", builder.toString());
  }

}
