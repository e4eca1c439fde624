package unnamed;

import java.util.concurrent.Callable;

/**
 * Helpers for flat-mapping scalar sources.
 */
public final class ScalarXMap {
	@SuppressWarnings("unchecked")
	public static final class ScalarFlatMapFlowable<T, R> extends Publisher<R> {
		public final T value;

		public final ThrowingFunction<? super T, ? extends Publisher2<? extends R>> mapper;

		public ScalarFlatMapFlowable(T value, ThrowingFunction<? super T, ? extends Publisher2<? extends R>> mapper) {
			this.value = value;
			this.mapper = mapper;
		}

		@Override
		public void subscribeActual(ResultObserver<? super R> s) {
			Publisher2<? extends R> other;

			try {
				// A null publisher from the mapper becomes an error signal to the subscriber.
				other = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher");
			} catch (Throwable e) {
				EmptySubscription.error(e, s);
				return;
			}

			// A Callable result is read directly instead of subscribed to: null completes empty,
			// and any other value is emitted through a ScalarSubscription.
			if (other instanceof Callable) {
				R v;

				try {
					v = ((Callable<R>)other).call();
				} catch (Throwable ex) {
					ErrorReporter.throwIfFatal(ex);
					EmptySubscription.error(ex, s);
					return;
				}

				if (v == null) {
					EmptySubscription.complete(s);
				} else {
					s.onSubscribe(new ScalarSubscription<R>(s, v));
				}
			} else {
				other.subscribe(s);
			}
		}
	}

	/**
	 * Maps a scalar value into a Publisher and emits its values.
	 */
	public static <T, U> Publisher<U> scalarFlatMap(T value,
			ThrowingFunction<? super T, ? extends Publisher2<? extends U>> mapper) {
		return RxPlugins.onAssembly(new ScalarFlatMapFlowable<T, U>(value, mapper));
	}

	/**
	 * Tries to subscribe to a derived scalar mapping of the source value or emit a mapped value.
	 *
	 * @param source source scalar value
	 * @param s subscriber
	 * @param mapper mapper
	 * @param <T> source value type
	 * @param <R> mapped value type after active mapping
	 * @return true if a value in the form of a Callable was available
	 */
	@SuppressWarnings("unchecked")
	public static <T, R> boolean tryScalarSubscribe(Publisher2<T> source, ResultObserver<? super R> s,
			ThrowingFunction<? super T, ? extends Publisher2<? extends R>> mapper) {

		// Returns false only when the source is not Callable, and then the caller must subscribe
		// normally. Every other path returns true because the subscriber has already been handled,
		// errors included.
		if (source instanceof Callable) {
			T t;

			try {
				t = ((Callable<T>)source).call();
			} catch (Throwable ex) {
				ErrorReporter.throwIfFatal(ex);
				EmptySubscription.error(ex, s);
				return true;
			}

			// A null from the source means empty: the subscriber completes and the mapper is never
			// called.
			if (t == null) {
				EmptySubscription.complete(s);
				return true;
			}

			Publisher2<? extends R> other;

			try {
				other = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper returned a null Publisher");
			} catch (Throwable e) {
				ErrorReporter.throwIfFatal(e);
				EmptySubscription.error(e, s);
				return true;
			}

			if (other instanceof Callable) {
				R u;

				try {
					u = ((Callable<R>)other).call();
				} catch (Throwable ex) {
					ErrorReporter.throwIfFatal(ex);
					EmptySubscription.error(ex, s);
					return true;
				}

				if (u == null) {
					EmptySubscription.complete(s);
				} else {
					s.onSubscribe(new ScalarSubscription<R>(s, u));
				}
			} else {
				other.subscribe(s);
			}
			return true;
		}
		return false;
	}
}
