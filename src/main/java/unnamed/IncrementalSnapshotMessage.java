/*
 * Kotlin zero-argument function (arity 0 is passed to Lambda) that always returns the same fixed
 * status message; INSTANCE is its shared instance.
 */
package unnamed;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class IncrementalSnapshotMessage extends Lambda implements Function0 {
  public static final IncrementalSnapshotMessage INSTANCE = new IncrementalSnapshotMessage();

  public IncrementalSnapshotMessage() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return "Processing an incremental snapshot.";
  }
}
