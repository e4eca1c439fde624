/*
 * Marks cancellation in an atomic boolean so a cancel on one thread is seen by isCanceled on
 * another; this class never clears it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link Cancelable} backed by an atomic flag.
 */
public class CancelFlag implements Cancelable {

    public final AtomicBoolean canceled = new AtomicBoolean();

    @Override
    public void cancel() {
        canceled.set(true);
    }

    @Override
    public boolean isCanceled() {
        return canceled.get();
    }
}
