package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source on the specified {@link Scheduler2}.
 *
 * @param <T>
 *            the value type
 */

public final class SubscribeOnOperator<T> extends UpstreamOperator<T, T> {
    public final Scheduler2 scheduler;

    public final boolean nonBlockingConversation;

    public SubscribeOnOperator(FlowSource<T> source, Scheduler2 scheduler, boolean nonBlockingConversation) {
        super(source);
        this.scheduler = scheduler;
        this.nonBlockingConversation = nonBlockingConversation;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> s) {
        // One worker per subscription. It is disposed on cancel, complete or error.
        Scheduler2.Worker2 w = scheduler.createWorker();

        SubscribeOnSubscriber<T> sos = new SubscribeOnSubscriber<>(s, w, upstream, nonBlockingConversation);
        // Downstream is handed the subscription before the source is subscribed. Requests made
        // meanwhile are parked in requested.
        s.onSubscribe(sos);

        w.schedule(sos);
    }

    /**
     * The Thread it holds is the worker thread that subscribed upstream. Requests made on that
     * thread go straight upstream.
     */
    public static final class SubscribeOnSubscriber<T>
            extends AtomicReference<Thread>
            implements FlowSubscriber<T>, FlowSubscription, Runnable {

        public final ResultObserver<? super T> downstream;

        public final Scheduler2.Worker2 worker;

        public final AtomicReference<FlowSubscription> upstream;

        public final AtomicLong requested;

        public Subscribable<T> source;

        public final boolean requestOn;

        public SubscribeOnSubscriber(ResultObserver<? super T> actual, Scheduler2.Worker2 worker, Subscribable<T> source,
                                  boolean requestOn) {
            this.downstream = actual;
            this.worker = worker;
            this.source = source;
            this.upstream = new AtomicReference<>();
            this.requested = new AtomicLong();
            // The flag is inverted: nonBlockingConversation true makes requestOn false, so
            // requests from other threads are scheduled on the worker.
            this.requestOn = !requestOn;
        }

        @Override
        public void cancel() {
            SubscriptionUtil.cancel(upstream);
            worker.dispose();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
            worker.dispose();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
            worker.dispose();
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(FlowSubscription s) {
            if (SubscriptionUtil.setOnce(upstream, s)) {
                // Forwards the demand accumulated before upstream was set.
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    requestUpstream(r, s);
                }
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionUtil.validate(n)) {
                FlowSubscription s = upstream.get();
                if (s != null) {
                    requestUpstream(n, s);
                } else {
                    RequestCounters.addCapped(requested, n);

                    // Re-checks after adding, because onSubscribe may have set upstream between
                    // the first read and the add. getAndSet(0) forwards the parked amount once,
                    // from whichever side takes it.
                    s = upstream.get();
                    if (s != null) {
                        long r = requested.getAndSet(0L);
                        if (r != 0L) {
                            requestUpstream(r, s);
                        }
                    }
                }
            }
        }

        public void requestUpstream(final long n, final FlowSubscription s) {
            if (requestOn || Thread.currentThread() == get()) {
                s.request(n);
            } else {
                worker.schedule(new Request(s, n));
            }
        }


        @Override
        public void run() {
            // Recorded before subscribing, so requests issued synchronously during subscribe go
            // straight upstream.
            lazySet(Thread.currentThread());
            Subscribable<T> src = source;
            // Cleared so the source is not held after the single subscribe.
            source = null;
            src.subscribe(this);
        }

        public static final class Request implements Runnable {
            public final FlowSubscription upstream;
            public final long n;

            public Request(FlowSubscription upstream, long n) {
                this.upstream = upstream;
                this.n = n;
            }

            @Override
            public void run() {
                upstream.request(n);
            }
        }
    }

}
