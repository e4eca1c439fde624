/*
 * Helpers for generator-style streams. scan wraps a consumer into a function that lets it act on
 * the state and the emitter and then returns that same state object, so state is changed in place
 * rather than replaced. RequestMaxConsumer asks a subscription for Long.MAX_VALUE items, which is
 * unbounded demand.
 */
package unnamed;

public final class ScanHelper {
    public enum RequestMaxConsumer implements Consumer3<Subscription> {
        INSTANCE;

        @Override
        public void accept(Subscription t) throws Exception {
            t.request(Long.MAX_VALUE);
        }
    }

    public static <T, S> BiFunction<S, Emitter<T>, S> scan(final BiConsumer<S, Emitter<T>> consumer) {
        return new ScanFunction<T, S>(consumer);
    }

    public static final class ScanFunction<T, S> implements BiFunction<S, Emitter<T>, S> {
        public final BiConsumer<S, Emitter<T>> accumulator;

        public ScanFunction(BiConsumer<S, Emitter<T>> accumulator) {
            this.accumulator = accumulator;
        }

        @Override
        public S apply(S state, Emitter<T> input) throws Exception {
            accumulator.accept(state, input);
            return state;
        }
    }
}
