/*
 * Zero-argument function that builds a log line from processing stats and an elapsed time only
 * when invoked, so the string is not built unless it is asked for.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SnapshotLogInvoker extends Lambda implements Function0 {

   public final ProcessingStats stats;

   public final long elapsedMs;

   public SnapshotLogInvoker(ProcessingStats processingStats, long elapsedMs) {
      // Arity 0 matches Function0.
      super(0);
      this.stats = processingStats;
      this.elapsedMs = elapsedMs;
   }

   @Override
   public final Object invoke() {
      // With className Foo, totalTime 120, elapsedMs 30, maxTime 15 and count 8 it returns "=====
      // Foo - 120ms - 30ms - 15ms - 8 snapshots".
      return "===== " + stats.className + " - " + stats.totalTime + "ms - " + this.elapsedMs + "ms - " + stats.maxTime + "ms - " + stats.count + " snapshots";
   }
}
