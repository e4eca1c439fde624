/*
 * Re-delivers a source's onNext, onError and onComplete signals on a Scheduler2 worker. With a
 * TrampolineScheduler the observer subscribes directly; otherwise ObserveOnObserver sits between
 * source and observer. It buffers items in a queue, its own or a fused source's. Its inherited
 * integer counter tracks pending work: every signal increments it, and only the 0-to-1 step
 * schedules run(), so one drain runs at a time. The drain passes items on and ends the stream once
 * done, holding errors back when delayError is set.
 */
package unnamed;

public final class ObservableObserveOn<T> extends SourceBackedAdapter<T, T> {
    public final Scheduler2 scheduler;
    public final boolean delayError;
    public final int bufferSize;

    public ObservableObserveOn(Subscribable<T> source, Scheduler2 scheduler, boolean delayError, int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Scheduler2 s = this.scheduler;
        // No worker is created here; the observer receives signals on whatever thread the source
        // uses.
        if (s instanceof TrampolineScheduler) {
            this.source.subscribe(observer);
        } else {
            Scheduler2.Worker2 w = s.createWorker();
            this.source.subscribe(new ObserveOnObserver<T>(observer, w, this.delayError, this.bufferSize));
        }

    }

    public static final class ObserveOnObserver<T> extends BasicIntQueueDisposable<T> implements Observer<T>, Runnable {

        public final Observer<? super T> downstream;
        public final Scheduler2.Worker2 worker;
        public final boolean delayError;
        public final int bufferSize;

        public Disposable upstream;

        /**
         * Either an SpscLinkedArrayQueue sized by bufferSize or the fused source itself; set in
         * onSubscribe.
         */
        public SimpleQueue<T> queue;

        /**
         * True once the downstream has fused with this observer; run() then signals availability
         * instead of emitting items.
         */
        public boolean outputFused;

        public volatile boolean cancelled;

        public volatile boolean done;
        public Throwable error;
        /**
         * 0 for no fusion, 1 for synchronous, 2 for asynchronous fusion with the upstream.
         */
        public int sourceMode;

        public ObserveOnObserver(Observer<? super T> actual, Scheduler2.Worker2 worker, boolean delayError, int bufferSize) {
            this.downstream = actual;
            this.worker = worker;
            this.delayError = delayError;
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                if (d instanceof ResultStream) {
                    QueueFuseable<T> qd = (ResultStream<T>) d;

                    // ask for any fusion mode, marked as crossing a thread boundary
                    int m = qd.requestFusion(7);
                    // synchronous fusion: the source is already complete
                    if (m == 1) {
                        // Here the queue already holds every item, so done is set and a drain
                        // scheduled at once without waiting for onNext.
                        this.sourceMode = m;
                        this.queue = qd;
                        this.done = true;
                        this.downstream.onSubscribe(this);
                        this.schedule();
                        return;
                    }
                    // asynchronous fusion
                    if (m == 2) {
                        // Here the source fills the queue itself and calls onNext only to signal
                        // that items are ready.
                        this.sourceMode = m;
                        this.queue = qd;
                        this.downstream.onSubscribe(this);
                        return;
                    }
                }

                // Without fusion, a new queue receives items from onNext.
                this.queue = new SpscLinkedArrayQueue<T>(bufferSize);

                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if(done) {
                return;
            }
            // In mode 2 the item is already in the fused queue, so only a drain is scheduled.
            if (this.sourceMode != 2) {
                this.queue.offer(t);
            }
            this.schedule();
        }

        @Override
        public void onError(Throwable e) {
            if(done) {
                RxPlugins.onError(e);
                return;
            }
            // error is written before the volatile done, so a drain that sees done also sees the
            // error.
            this.error = e;
            this.done = true;
            this.schedule();
        }

        @Override
        public void onComplete() {
            if(done) {
                return;
            }
            this.done = true;
            this.schedule();
        }

        @Override
        public void dispose() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.dispose();
                this.worker.dispose();
                // If no drain is running, the queue is cleared here; otherwise the running drain
                // sees cancelled and clears it in checkTerminated. The increment also stops
                // schedule() from starting another drain.
                if (!this.outputFused && this.getAndIncrement() == 0) {
                    this.queue.clear();
                }

            }
        }

        @Override
        public boolean isDisposed() {
            return this.cancelled;
        }

        public void schedule() {
            // Only the call that raises the counter from 0 schedules run(); later calls just raise
            // the count so the running drain loops again.
            if (this.getAndIncrement() == 0) {
                this.worker.schedule(this);
            }

        }

        @Override
        public void run() {
            if (this.outputFused) {
                this.drainFused();
            } else {
                this.drainNormal();
            }

        }

        public void drainNormal() {
            // missed counts signals this pass has accounted for. Example: run starts with the
            // counter at 1, and two onNext calls raise it to 3. When the queue empties,
            // addAndGet(-1) leaves 2, so the loop repeats. The next empty check subtracts 2,
            // reaching 0, and exits.
            int missed = 1;
            SimpleQueue<T> q = this.queue;
            Observer<? super T> a = this.downstream;

            while(true) {
                if (this.checkTerminated(this.done, q.isEmpty(), a)) {
                    return;
                }

                while(true) {
                    // done is read before poll: if it was true and poll then finds nothing, no
                    // further item can come, so ending the stream is correct.
                    boolean d = this.done;

                    Object v;
                    try {
                        v = q.poll();
                    } catch (Throwable ex) {
                        ErrorReporter.throwIfFatal(ex);
                        this.cancelled = true;
                        this.upstream.dispose();
                        q.clear();
                        a.onError(ex);
                        this.worker.dispose();
                        return;
                    }

                    boolean empty = v == null;

                    if (this.checkTerminated(d, empty, a)) {
                        return;
                    }

                    if (empty) {
                        missed = this.addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                        break;
                    }

                    a.onNext((T) v);
                }
            }
        }

        public void drainFused() {
            int missed = 1;

            while (true) {
                Throwable ex;
                if (this.cancelled) {
                    return;
                }

                boolean d = this.done;
                ex = this.error;
                // Without delayError a stored error ends the stream before anything else is
                // signalled.
                if (!this.delayError && d && ex != null) {
                    this.cancelled = true;
                    this.downstream.onError(this.error);
                    this.worker.dispose();
                    return;
                }

                // The null only tells the fused downstream to poll this observer's queue itself.
                this.downstream.onNext(null);
                // Once done, the terminal signal follows right after this last availability
                // signal.
                if (d) {
                    this.cancelled = true;
                    ex = this.error;
                    if (ex != null) {
                        this.downstream.onError(ex);
                    } else {
                        this.downstream.onComplete();
                    }

                    this.worker.dispose();
                    return;
                }

                missed = this.addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }

        public boolean checkTerminated(boolean d, boolean empty, Observer<? super T> a) {
            // After cancellation remaining items are dropped and nothing more is emitted.
            if (this.cancelled) {
                this.queue.clear();
                return true;
            } else {
                Throwable e;
                if (d) {
                    e = this.error;
                    // With delayError an error waits until the queue is empty, so every buffered
                    // item is delivered first.
                    if (this.delayError) {
                        if (empty) {
                            this.cancelled = true;
                            if (e != null) {
                                a.onError(e);
                            } else {
                                a.onComplete();
                            }
                            this.worker.dispose();
                            return true;
                        }
                    } else {
                        // Without delayError an error drops buffered items and is emitted at once;
                        // completion still waits for an empty queue.
                        if (e != null) {
                            this.cancelled = true;
                            this.queue.clear();
                            a.onError(e);
                            this.worker.dispose();
                            return true;
                        }

                        if (empty) {
                            this.cancelled = true;
                            a.onComplete();
                            this.worker.dispose();
                            return true;
                        }
                    }
                }

                return false;
            }
        }

        /**
         * clear, poll and isEmpty delegate to the queue so a fused downstream reads it directly.
         */
        @Override
        public void clear() {
            this.queue.clear();
        }

        @Override
        public int requestFusion(int mode) {
            // only asynchronous fusion is supported downstream
            if ((mode & 2) != 0) {
                // From now on run() takes drainFused and the downstream pulls items through
                // poll().
                this.outputFused = true;
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public T poll() throws Exception {
            return this.queue.poll();
        }

        @Override
        public boolean isEmpty() {
            return this.queue.isEmpty();
        }

    }
}
