package unnamed;

/**
 * A backpressured source; the same contract as Publisher.
 */
public abstract class Observable3<T> extends Publisher<T> {

    /**
     * A generator over a resource: the callable makes the state for each subscriber, the
     * generator emits one value (or the end) per request, and disposeState releases the state.
     */
    public static <T, S> Observable3<T> using(java.util.concurrent.Callable<S> stateSupplier,
                                              BiConsumer<S, Emitter<T>> generator,
                                              Consumer<? super S> disposeState) {
        ObjectHelper.requireNonNull(stateSupplier, "initialState is null");
        ObjectHelper.requireNonNull(generator, "generator is null");
        ObjectHelper.requireNonNull(disposeState, "disposeState is null");
        return new GenerateSource<T, S>(stateSupplier, generator, disposeState);
    }
}
