/*
 * Contract for enqueuing work for a UUID with foreground info, returning a future.
 */
package unnamed;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkEnqueuer {

    ListenableFuture<Void> enqueue(Context context, UUID uuid, ForegroundInfo payload);
}
