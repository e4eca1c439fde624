/*
 * Combines two DoubleConsumers: chain wraps them in a ChainedDoubleConsumer after checking only b
 * for null, and acceptBoth feeds one value to a, then b.
 */
package unnamed;

import com.smaato.sdk.core.util.DoubleConsumer;
import com.smaato.sdk.core.util.Objects;

public final class DoubleConsumers {

  public static DoubleConsumer chain(DoubleConsumer a, DoubleConsumer b) {
    Objects.requireNonNull(b);
    return new ChainedDoubleConsumer(a, b);
  }

  public static void acceptBoth(DoubleConsumer a, DoubleConsumer b, double t) {
    a.accept(t);
    b.accept(t);
  }
}
