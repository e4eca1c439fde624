/*
 * Builds the snapshot error text lazily from the captured throwable. A null message shows up as
 * the text "null" through string concatenation.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SnapshotErrorMessage extends Lambda implements Function0 {
  public final Throwable $error;

  public SnapshotErrorMessage(Throwable error) {
    super(0);
    this.$error = error;
  }

  @Override
  public final Object invoke() {
    return "Error creating snapshot. " + this.$error.getMessage();
  }
}
