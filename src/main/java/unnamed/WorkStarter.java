/*
 * Single-method contract that starts work for a target UUID with the given work Data and returns a
 * ListenableFuture<Void>.
 */
package unnamed;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkStarter {
    ListenableFuture<Void> startWork(final Context context,
                                     final UUID targetUUID,
                                     final androidx.work.Data data);
}
