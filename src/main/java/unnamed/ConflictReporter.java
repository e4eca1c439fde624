package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes both kinds of conflict to {@code reportConflict}.
 */
public abstract class ConflictReporter extends vo7 {
  @Override
  public void b(cr0 first, cr0 second) {
    Intrinsics.checkNotNullParameter(first, "first");
    Intrinsics.checkNotNullParameter(second, "second");
    reportConflict(first, second);
  }

  @Override
  public void c(cr0 fromSuper, cr0 fromCurrent) {
    Intrinsics.checkNotNullParameter(fromSuper, "fromSuper");
    Intrinsics.checkNotNullParameter(fromCurrent, "fromCurrent");
    reportConflict(fromSuper, fromCurrent);
  }

  /**
   * Both b and c end here with their arguments in order; the conflict kind is not passed on.
   */
  public abstract void reportConflict(cr0 first, cr0 second);
}
