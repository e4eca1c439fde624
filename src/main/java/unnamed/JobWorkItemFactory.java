/*
 * Wraps an Intent in a new JobWorkItem for scheduled job work.
 */
package unnamed;

import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobWorkItemFactory {
  public static JobWorkItem create(Intent intent) {
      return new JobWorkItem(intent);
  }
}
