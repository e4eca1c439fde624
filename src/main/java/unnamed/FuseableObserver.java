package unnamed;

/**
 * Base class for operators with fuseable/queued source and observable/queued downstream.
 *
 * @param <T> the value type of the upstream
 * @param <R> the value type of the downstream
 */
public abstract class FuseableObserver<T, R> implements Observer<T>, ResultStream<R> {
    /**
     * actual downstream consumer
     */
    public final Observer<? super R> downstream;
    /**
     * the upstream as a queue, if it is one
     */
    public ResultStream<T> queue;
    /**
     * upstream's disposable
     */
    public Disposable upstream;
    /**
     * Stays 0 until requestFusion gets a non-zero mode from the upstream.
     */
    public int sourceMode;
    /**
     * Set by the first terminal event; later events are not forwarded downstream.
     */
    public boolean done;

    public FuseableObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }

    /**
     * Receives the upstream disposable and hands this observer to the downstream.
     */
    @Override
    public final void onSubscribe(Disposable upstream) {
        if (DisposableHelper.validate(this.upstream, upstream)) {
            this.upstream = upstream;
            // queue stays null unless the upstream also implements ResultStream; requestFusion then returns
            // 0.
            if (upstream instanceof ResultStream) {
                queue = (ResultStream<T>) upstream;
            }

            if (canFuse()) {
                downstream.onSubscribe(this);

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
    public boolean isDisposed() {
        return upstream.isDisposed();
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
        ErrorReporter.throwIfFatal(throwable);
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
    public final int boundaryFusion(int requestedMode) {
        Deserializer qd = queue;
        if (qd != null && (requestedMode & 4) == 0) {
            int m = qd.requestFusion(requestedMode);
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
            // A second error after termination goes to RxPlugins.onError instead of the downstream.
            RxPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }
}
