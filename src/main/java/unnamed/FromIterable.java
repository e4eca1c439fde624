/*
 * Emits the elements of an Iterable to one subscriber at a time while honouring backpressure.
 * subscribeActual gets a fresh iterator, and subscribeIterator probes hasNext once so that an
 * empty or failing source is signalled at once. Otherwise the subscriber gets a subscription whose
 * request method drains the iterator on the requesting thread, either unbounded (run) or up to the
 * outstanding count (runBackpressured). The same subscription can also be read as a queue through
 * poll, isEmpty and clear. Conditional subscribers get a variant that charges demand only for
 * accepted items.
 */
package unnamed;

import java.util.Iterator;

public final class FromIterable<T> extends Publisher<T> {

    /**
     * Iterated anew for each subscription, because subscribeActual calls iterator() every time.
     */
    public final Iterable<? extends T> source;

    public  FromIterable(Iterable<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> s) {
        Iterator<? extends T> it;

        try {
            // iterator() may throw. The error is passed to ErrorReporter.throwIfFatal and then
            // delivered to the subscriber as an error signal instead of propagating.
            it = source.iterator();
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            EmptySubscription.error(e, s);
            return;
        }

        subscribeIterator(s, it);
    }

    /**
     * Expects an iterator that has not been advanced. Because the hasNext probe here has already
     * run, poll and both run loops can call next() first and check hasNext only after each
     * element.
     */
    public static <T> void subscribeIterator(ResultObserver<? super T> s, Iterator<? extends T> it) {
        boolean b;
        try {
            b = it.hasNext();
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            EmptySubscription.error(e, s);
            return;
        }

        // An empty source is reported through EmptySubscription.complete without creating a subscription, so no request
        // is needed.
        if (!b) {
            EmptySubscription.complete(s);
            return;
        }

        // ConditionalSubscriber subscribers get a subscription that counts only the items for which e returned true.
        if (s instanceof ConditionalSubscriber) {
            s.onSubscribe(new ConditionalIterableSubscription<T>((ConditionalSubscriber<? super T>) s, it));
            return;
        }
        s.onSubscribe(new IterableSubscription<T>(s, it));
    }
    /**
     * Holds the iterator, the cancel flag and the request accounting shared by both subscription
     * kinds. Subclasses supply only the two emission loops.
     */
    public static abstract class BaseIterableSubscription<T> extends QueueSubscriptionBase<T> {

        /**
         * Set to null by clear. poll and isEmpty treat null as an empty queue.
         */
        public Iterator<? extends T> iterator;

        /**
         * Volatile because cancel may be called from a different thread than the one running an
         * emission loop, which polls this flag between steps.
         */
        public volatile  boolean cancelled;

        /**
         * Lets the first poll skip hasNext, since subscribeIterator already saw it return true.
         */
        public boolean consumed;
        public BaseIterableSubscription(Iterator<? extends T> iterator) {
            this.iterator = iterator;
        }

        /**
         * For the elements [a, b], the first poll sets consumed and returns a, the second sees
         * hasNext true and returns b, and the third sees hasNext false and returns null. Elements
         * pass through ObjectHelper.requireNonNull with a null-element message.
         */
        @Override
        public final T poll() {
            Iterator<? extends T> it = iterator;
            if (it == null) {
                return null;
            }
            if (!consumed) {
                consumed = true;
            } else {
                if (!it.hasNext()) {
                    return null;
                }
            }
            return ObjectHelper.requireNonNull(iterator.next(), "Iterator.next() returned a null value");
        }

        /**
         * Calls hasNext directly, so it reports the true state even before the first poll.
         */
        @Override
        public final boolean isEmpty() {
            Iterator<? extends T> it = iterator;
            return it == null || !it.hasNext();
        }

        @Override
        public final void clear() {
            iterator = null;
        }

        /**
         * Emission starts only when addRequestCapped returns zero, which means no loop was
         * running. A call made while a loop runs, including one made from inside onNext, only
         * raises the count, and the running loop picks that up at its get() check. A first request
         * of Long.MAX_VALUE selects the loop that does no counting.
         */
        @Override
        public final void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                if (RequestAccounting.addRequestCapped(this, n) == 0L) {
                    if (n == Long.MAX_VALUE) {
                        run();
                    } else {
                        runBackpressured(n);
                    }
                }
            }
        }

        /**
         * Only sets the flag. An element already handed to onNext stays delivered, and the loops
         * stop at their next check.
         */
        @Override
        public final void cancel() {
            cancelled = true;
        }

        /**
         * Keeps only the lowest bit of the requested mode, so any other bit asked for is refused.
         */
        @Override
        public final int requestFusion(int requestedMode) {
            return requestedMode & 1;
        }

        public abstract void run();

        public abstract void runBackpressured(long requested);
    }

    /**
     * Subscription for ordinary subscribers, where each emitted element uses up one unit of
     * demand.
     */
    public static final class IterableSubscription<T> extends BaseIterableSubscription<T> {

        public final ResultObserver<? super T> subscriber;

        public IterableSubscription(ResultObserver<? super T> subscriber, Iterator<? extends T> iterator) {
            super(iterator);
            this.subscriber = subscriber;
        }

        /**
         * The cancel flag is checked before next(), after next() and after onNext, so that once
         * cancellation is seen no further signal goes out.
         */
        @Override
        public void run() {
            Iterator<? extends T> iterator = this.iterator;

            ResultObserver<? super T> s = this.subscriber;

            for (;;) {

                if (cancelled) {
                    return;
                }

                T value;

                try {
                    value = iterator.next();
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    s.onError(ex);
                    return;
                }

                if (cancelled) {
                    return;
                }

                // A null element ends the stream with a NullPointerException instead of being
                // forwarded.
                if (value == null) {
                    s.onError(new NullPointerException("Iterator.next() returned a null value"));
                    return;
                }

                s.onNext(value);

                if (cancelled) {
                    return;
                }

                boolean b;

                try {
                    b = iterator.hasNext();
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    s.onError(ex);
                    return;
                }

                // Completion is sent right after the last element, without waiting for more
                // demand. So request(2) over [a, b] emits a, then b, then onComplete.
                if (!b) {
                    if (!cancelled) {
                        s.onComplete();
                    }
                    return;
                }
            }
        }

        /**
         * e counts the elements emitted in this round. For example, request(3) followed by
         * request(2) from inside onNext raises the counter to 5. After 3 emissions get() returns
         * 5, which differs from e, so the loop continues to 5. Then addAndGet(-5) yields 0 and the
         * loop exits.
         */
        @Override
        public void runBackpressured(long n) {

            long e = 0L;
            Iterator<? extends T> iterator = this.iterator;

            ResultObserver<? super T> s = this.subscriber;

            for (;;) {

                while (e != n) {

                    if (cancelled) {
                        return;
                    }

                    T value;

                    try {
                        value = iterator.next();
                    } catch (Throwable ex) {
                        ErrorReporter.throwIfFatal(ex);
                        s.onError(ex);
                        return;
                    }

                    if (cancelled) {
                        return;
                    }

                    if (value == null) {
                        s.onError(new NullPointerException("Iterator.next() returned a null value"));
                        return;
                    }

                    s.onNext(value);

                    if (cancelled) {
                        return;
                    }

                    boolean b;

                    try {
                        b = iterator.hasNext();
                    } catch (Throwable ex) {
                        ErrorReporter.throwIfFatal(ex);
                        s.onError(ex);
                        return;
                    }

                    if (!b) {
                        if (!cancelled) {
                            s.onComplete();
                        }
                        return;
                    }

                    e++;
                }

                // Reads the counter again because other request calls may have added demand while
                // this loop emitted.
                n = get();
                if (e == n) {
                    n = addAndGet(-e);
                    if (n == 0L) {
                        return;
                    }
                    e = 0L;
                }
            }
        }
    }

    /**
     * Subscription for conditional subscribers, where tryOnNext's result decides whether an
     * element uses up demand.
     */
    public static final class ConditionalIterableSubscription<T> extends BaseIterableSubscription<T> {

        public final ConditionalSubscriber<? super T> subscriber;

        public ConditionalIterableSubscription(ConditionalSubscriber<? super T> subscriber, Iterator<? extends T> iterator) {
            super(iterator);
            this.subscriber = subscriber;
        }

        @Override
        public void run() {
            Iterator<? extends T> iterator = this.iterator;

            ConditionalSubscriber<? super T> s = this.subscriber;

            for (;;) {

                if (cancelled) {
                    return;
                }

                T value;

                try {
                    value = iterator.next();
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    s.onError(ex);
                    return;
                }

                if (cancelled) {
                    return;
                }

                if (value == null) {
                    s.onError(new NullPointerException("Iterator.next() returned a null value"));
                    return;
                }

                // In unbounded mode the boolean result of tryOnNext is ignored.
                s.tryOnNext(value);

                if (cancelled) {
                    return;
                }

                boolean b;

                try {
                    b = iterator.hasNext();
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    s.onError(ex);
                    return;
                }

                if (!b) {
                    if (!cancelled) {
                        s.onComplete();
                    }
                    return;
                }
            }
        }

        /**
         * Over [a, b, c, d] with request(2), where b is rejected, the loop emits a (e=1), b (still
         * 1) and c (e=2), then stops before d until more demand arrives.
         */
        @Override
        public void runBackpressured(long n) {
            long e = 0L;
            Iterator<? extends T> iterator = this.iterator;

            ConditionalSubscriber<? super T> s = this.subscriber;

            for (;;) {

                while (e != n) {
                    if (cancelled) {
                        return;
                    }

                    T value;

                    try {
                        value = iterator.next();
                    } catch (Throwable ex) {
                        ErrorReporter.throwIfFatal(ex);
                        s.onError(ex);
                        return;
                    }

                    if (cancelled) {
                        return;
                    }

                    if (value == null) {
                        s.onError(new NullPointerException("Iterator.next() returned a null value"));
                        return;
                    }

                    // The result is kept and applied only after the completion check, so a
                    // rejected last element still leads to onComplete.
                    boolean b = s.tryOnNext(value);

                    if (cancelled) {
                        return;
                    }

                    boolean c;

                    try {
                        c = iterator.hasNext();
                    } catch (Throwable ex) {
                        ErrorReporter.throwIfFatal(ex);
                        s.onError(ex);
                        return;
                    }

                    if (!c) {
                        if (!cancelled) {
                            s.onComplete();
                        }
                        return;
                    }

                    // only accepted items count against the requested amount
                    if (b) {
                        e++;
                    }
                }

                n = get();
                if (e == n) {
                    n = addAndGet(-e);
                    if (n == 0L) {
                        return;
                    }
                    e = 0L;
                }
            }
        }

    }
}
