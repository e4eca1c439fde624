/*
 * A do-nothing Span shared through INSTANCE, built on SpanContext.INVALID with a null second
 * argument. Its overrides check that their arguments are not null and then drop them, so it can
 * stand in wherever a Span is needed without recording anything.
 */
package unnamed;

import java.util.Map;

/** No-op implementation of {@link Span}. */
public final class BlankSpan extends Span {
  public static final BlankSpan INSTANCE = new BlankSpan();

  public BlankSpan() {
    super(SpanContext.INVALID, null);
  }

  @Override
  public void b(String description, Map<String, Value> attributes) {
    Preconditions3.checkNotNull(description, "description");
    Preconditions3.checkNotNull(attributes, "attributes");
  }

  @Override
  public void d(DeliveryRecord messageEvent) {
    Preconditions3.checkNotNull(messageEvent, "messageEvent");
  }

  /**
   * This override does not check its argument for null and does nothing at all.
   */
  @Override
  @Deprecated
  public void e(SpanLink link) {}

  @Override
  public void g(FeatureConfig options) {
    Preconditions3.checkNotNull(options, "options");
  }

  @Override
  public void i(String key, Value value) {
    Preconditions3.checkNotNull(key, "key");
    Preconditions3.checkNotNull(value, "value");
  }

  @Override
  public void j(Map<String, Value> attributes) {
    Preconditions3.checkNotNull(attributes, "attributes");
  }

  @Override
  public String toString() {
    return "BlankSpan";
  }
}
