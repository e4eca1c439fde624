/*
 * Builds, only when invoked, a message about a reached daily byte limit. It reads the captured
 * counter's limit and count at call time, giving for example "Bandwidth limit of 500 bytes
 * reached, already sent 512 today".
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BandwidthLimitMessage extends Lambda implements Function0 {
   public final DailyCounter $usage;

   public BandwidthLimitMessage(DailyCounter usage) {
      super(0);
      this.$usage = usage;
   }

   @Override
   public final Object invoke() {
      StringBuilder builder = new StringBuilder();
      StringBuilder message = builder.append("Bandwidth limit of ");
      DailyCounter usage = this.$usage;
      message = message.append(usage.limit).append(" bytes reached, already sent ");
      return message.append(usage.count).append(" today").toString();
   }
}
