package unnamed;

/**
 * Base class for operators with fuseable/queued source and observable/queued downstream.
 *
 * @param <T> the value type of the upstream
 * @param <R> the value type of the downstream
 */
public abstract class FuseableObserver<T, R> implements ej7<T>, tf8<R> {
    /**
     * actual downstream consumer
     */
    public final ej7<? super R> downstream;
    /**
     * the upstream as a queue, if it is one
     */
    public tf8<T> queue;
    /**
     * upstream's disposable
     */
    public el2 upstream;
    /**
     * Stays 0 until requestFusion gets a non-zero mode from the upstream.
     */
    public int sourceMode;
    /**
     * Set by the first terminal event; later events are not forwarded downstream.
     */
    public boolean done;

    public FuseableObserver(ej7<? super R> downstream) {
        this.downstream = downstream;
    }

    /**
     * Receives the upstream disposable and hands this observer to the downstream.
     */
    @Override
    public final void a(el2 upstream) {
        if (ll2.i(this.upstream, upstream)) {
            this.upstream = upstream;
            // queue stays null unless the upstream also implements tf8; requestFusion then returns
            // 0.
            if (upstream instanceof tf8) {
                queue = (tf8<T>) upstream;
            }

            if (canFuse()) {
                downstream.a(this);

                // Runs only after the downstream holds this observer, so subclasses may emit from
                // here.
                afterSubscribe();
            }
        }
    }

    /**
     * Whether the upstream is disposed.
     */
    @Override
    public boolean b() {
        return upstream.b();
    }

    /**
     * Optional initialization after the downstream received this observer.
     */
    public void afterSubscribe() {
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    /**
     * Whether the downstream should receive this observer once the upstream arrived.
     */
    public boolean canFuse() {
        return true;
    }

    /**
     * Disposes the upstream and signals the given throwable via onError.
     *
     * @param throwable the throwable to signal to the downstream
     */
    public final void fail(Throwable throwable) {
        u33.b(throwable);
        // Disposed before signalling, so the error is the last thing this observer forwards.
        upstream.dispose();
        onError(throwable);
    }

    /**
     * Passes the requested fusion mode to the upstream queue unless the boundary flag is set,
     * and remembers a non-zero accepted mode.
     *
     * @param requestedMode the mode requested by the downstream
     * @return the mode accepted by the upstream or 0 if not supported
     */
    public final int requestFusion(int requestedMode) {
        uf8 qd = queue;
        if (qd != null && (requestedMode & 4) == 0) {
            int m = qd.d(requestedMode);
            // A refused mode (0) leaves any previously recorded sourceMode unchanged.
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public final boolean offer(R value) {
        // The downstream only pulls from this queue and never offers to it.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // A second error after termination goes to nb9.r instead of the downstream.
            nb9.r(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }
}
