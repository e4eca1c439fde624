/*
 * Future-style interface whose timed get returns a FrameSink and can also throw NamedError.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public interface TimedFuture extends Cancellable {
  FrameSink get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, NamedError;
}
