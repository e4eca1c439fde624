package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes both kinds of conflict to {@code reportConflict}.
 */
public abstract class ConflictReporter extends ConflictStrategy {
  @Override
  public void b(CallableMemberDescriptor first, CallableMemberDescriptor second) {
    Intrinsics.checkNotNullParameter(first, "first");
    Intrinsics.checkNotNullParameter(second, "second");
    reportConflict(first, second);
  }

  @Override
  public void c(CallableMemberDescriptor fromSuper, CallableMemberDescriptor fromCurrent) {
    Intrinsics.checkNotNullParameter(fromSuper, "fromSuper");
    Intrinsics.checkNotNullParameter(fromCurrent, "fromCurrent");
    reportConflict(fromSuper, fromCurrent);
  }

  /**
   * Both inheritanceConflict and overrideConflict end here with their arguments in order; the conflict kind is not passed on.
   */
  public abstract void reportConflict(CallableMemberDescriptor first, CallableMemberDescriptor second);
}
