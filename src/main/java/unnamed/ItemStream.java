package unnamed;

/**
 * An Observable3 made by a generator that is called once per requested value (generate, or its
 * other name create) or from a collection (from).
 */
public abstract class ItemStream<T> extends Observable3<T> {

    static <T> ItemStream<T> of(final Publisher<T> source) {
        return new ItemStream<T>() {
            @Override
            public void subscribeActual(ResultObserver<? super T> subscriber) {
                source.subscribe(subscriber);
            }
        };
    }

    /** Calls generator for each requested value; it emits at most one value or ends the stream. */
    public static <T> ItemStream<T> generate(Consumer<ItemEmitter<T>> generator) {
        ObjectHelper.requireNonNull(generator, "generator is null");
        return of(new GenerateSource<T, Boolean>(() -> Boolean.TRUE, (state, emitter) -> generator.accept(emitter), state -> { }));
    }

    public static <T> ItemStream<T> from(Iterable<? extends T> items) {
        return of(new FromIterable<T>(ObjectHelper.requireNonNull(items, "source is null")));
    }
}
