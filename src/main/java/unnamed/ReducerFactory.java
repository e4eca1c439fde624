/*
 * Wraps a consumer of an emitter as a reducer-shaped BiFunction that runs the consumer and returns
 * the incoming state unchanged.
 */
package unnamed;

public final class ReducerFactory {

  public static final class ConsumerReducer<T, S>
      implements BiFunction<S, Emitter<T>, S> {

    public final Consumer<Emitter<T>> consumer;

    public ConsumerReducer(Consumer<Emitter<T>> consumer) {
      this.consumer = consumer;
    }

    @Override
    public S apply(S s, Emitter<T> tEmitter) throws Exception {
      // Any exception the consumer throws passes up through apply.
      consumer.accept(tEmitter);
      return s;
    }
  }

  public static <T, S> BiFunction<S, Emitter<T>, S> consumerReducer(
      Consumer<Emitter<T>> consumer) {
    return new ConsumerReducer<>(consumer);
  }
}
