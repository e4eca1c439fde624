package unnamed;

import io.grpc.Context;

/** Methods for storing a span in a {@link Context}. */
public final class SpanContexts {
  /** The key for span values in {@link Context}. */
  public static final Context.Key<Span> SPAN_KEY = Context.key("opencensus-trace-span-key");

  /**
   * Returns the current span from the provided {@code context}.
   *
   * @param context The {@link Context} from which to get the span.
   * @return The span if one exists, otherwise {@link BlankSpan#INSTANCE}.
   */
  public static Span getCurrentSpan(Context context) {
    // A null context is rejected. A context without a span yields the shared BlankSpan, so callers
    // never get null.
    Span currentSpan = SPAN_KEY.get(Preconditions3.checkNotNull(context, "context"));
    return currentSpan == null ? BlankSpan.INSTANCE : currentSpan;
  }

  /**
   * Returns a new context derived from the specified context with the incoming span added in. If an
   * existing span was part of the context then it will be overridden with the incoming one.
   *
   * @param context The context to add the span to.
   * @param span The span to be added in.
   * @return The new context derived from the existing context.
   */
  public static Context withSpan(Context context, Span span) {
    // The given context is unchanged. A null span is stored as is, and getCurrentSpan then returns
    // BlankSpan.INSTANCE.
    return Preconditions3.checkNotNull(context, "context").withValue(SPAN_KEY, span);
  }
}
