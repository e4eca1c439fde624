/*
 * Moves the subscription to a source onto a worker of the given scheduler. subscribeActual hands
 * the downstream observer a SubscribeOnSubscriber, which is also the Runnable that the worker runs
 * to subscribe upstream. The downstream may therefore request before any upstream subscription
 * exists; such amounts pile up in requested and are forwarded once it arrives. The terminal
 * signals and cancel dispose the worker.
 */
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
        Scheduler2.Worker2 w = scheduler.createWorker();

        SubscribeOnSubscriber<T> sos = new SubscribeOnSubscriber<>(s, w, upstream, nonBlockingConversation);
        // onSubscribe comes before scheduling, so downstream requests made there go into
        // requested.
        s.onSubscribe(sos);

        w.schedule(sos);
    }

    /**
     * The Thread it holds is the worker thread, recorded in run.
     */
    public static final class SubscribeOnSubscriber<T>
            extends AtomicReference<Thread>
            implements FlowSubscriber<T>, Subscription, Runnable {

        public final ResultObserver<? super T> downstream;

        public final Scheduler2.Worker2 worker;

        public final AtomicReference<Subscription> upstream;

        public final AtomicLong requested;

        public Publisher<T> source;

        public final boolean requestOn;

        public SubscribeOnSubscriber(ResultObserver<? super T> actual, Scheduler2.Worker2 worker, Publisher<T> source,
                                  boolean requestOn) {
            this.downstream = actual;
            this.worker = worker;
            this.source = source;
            this.upstream = new AtomicReference<>();
            this.requested = new AtomicLong();
            // The flag is stored inverted. nonBlockingConversation false gives requestOn true, so
            // every request goes straight upstream; true routes requests from other threads
            // through the worker.
            this.requestOn = !requestOn;
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(upstream);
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
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.setOnce(upstream, s)) {
                // getAndSet claims the pending amount so it is forwarded only once.
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    requestUpstream(r, s);
                }
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                Subscription s = upstream.get();
                if (s != null) {
                    requestUpstream(n, s);
                } else {
                    // Adding first and then reading upstream again covers onSubscribe landing
                    // between the two reads; getAndSet lets only one side forward the amount.
                    SubscriptionHelper.addCap(requested, n);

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

        public void requestUpstream(final long n, final Subscription s) {
            // Calls on the worker's own thread go straight through.
            if (requestOn || Thread.currentThread() == get()) {
                s.request(n);
            } else {
                worker.schedule(new Request(s, n));
            }
        }


        @Override
        public void run() {
            // The thread is recorded before subscribing, so requests made during subscribe on this
            // thread are not rescheduled.
            lazySet(Thread.currentThread());
            Publisher<T> src = source;
            // Clearing the field drops the reference to the source once it is used.
            source = null;
            src.subscribe(this);
        }

        public static final class Request implements Runnable {
            public final Subscription upstream;
            public final long n;

            public Request(Subscription upstream, long n) {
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
