/*
 * Applies mapper to each upstream item and passes the result downstream. subscribeActual picks one
 * of two subscriber kinds by the downstream's type. Both reject a null mapper result and route any
 * mapper exception to fail, which drops that item. When items are pulled through poll instead of
 * pushed, the mapping happens inside poll.
 */
package unnamed;

public final class MapObservable<T, U> extends UpstreamOperator<T, U> {
    public final ThrowingFunction<? super T, ? extends U> mapper;
    public MapObservable(Publisher<T> source, ThrowingFunction<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(ResultObserver<? super U> downstream) {
        // A ConditionalSubscriber downstream gets the tryOnNext path, so its boolean answer for
        // each item passes back upstream unchanged.
        if (downstream instanceof ConditionalSubscriber) {
            upstream.subscribe(new MapConditionalObserver<T, U>((ConditionalSubscriber<? super U>)downstream, mapper));
        } else {
            upstream.subscribe(new MapObserver<T, U>(downstream, mapper));
        }
    }

    public static final class MapObserver<T, U> extends BasicFuseableSubscriber<T, U> {
        public final ThrowingFunction<? super T, ? extends U> mapper;
        public MapObserver(ResultObserver<? super U> downstream, ThrowingFunction<? super T, ? extends U> mapper) {
            super(downstream);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T item) {
            // Once done is set, later items are ignored without calling the mapper.
            if (done) {
                return;
            }
            // With a nonzero sourceMode the item is not mapped here. Downstream is signalled with
            // null and pulls mapped values through poll.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }
            U value;
            try {
                // A null mapper result becomes an exception with this message. Either failure goes
                // to fail, and nothing is sent downstream for this item.
                value = ObjectHelper.requireNonNull(mapper.apply(item), "The mapper function returned a null value.");
            } catch (Throwable e) {
                fail(e);
                return;
            }
            downstream.onNext(value);
        }

        @Override
        public U poll() throws Exception {
            // A null from the queue means it is empty and is returned as is. Mapper exceptions and
            // null results propagate to the caller of poll.
            T item = queue.poll();
            return item != null ? ObjectHelper.requireNonNull(mapper.apply(item), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }
    }

    public static final class MapConditionalObserver<T, U> extends BasicFuseableConditionalSubscriber<T, U> {
        public final ThrowingFunction<? super T, ? extends U> mapper;
        public MapConditionalObserver(ConditionalSubscriber<? super U> downstream, ThrowingFunction<? super T, ? extends U> mapper) {
            super(downstream);
            this.mapper = mapper;
        }

        @Override
        public boolean tryOnNext(T item) {
            if (done) {
                return false;
            }
            U value;
            try {
                value = ObjectHelper.requireNonNull(mapper.apply(item), "The mapper function returned a null value.");
            } catch (Throwable e) {
                fail(e);
                return true;
            }
            // Whether the mapped value counts as accepted is decided by the downstream's
            // tryOnNext.
            return downstream.tryOnNext(value);
        }

        @Override
        public void onNext(T item) {
            if (done) {
                return;
            }
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }
            U value;
            try {
                value = ObjectHelper.requireNonNull(mapper.apply(item), "The mapper function returned a null value.");
            } catch (Throwable e) {
                fail(e);
                return;
            }
            downstream.onNext(value);
        }

        @Override
        public U poll() throws Exception {
            T item = queue.poll();
            return item != null ? ObjectHelper.requireNonNull(mapper.apply(item), "The mapper function returned a null value.") : null;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }
    }
}
