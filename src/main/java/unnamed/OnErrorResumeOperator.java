/*
 * Each subscriber gets its own OnErrorResumeObserver. That observer relays success and completion
 * unchanged, passes dispose calls upstream and sends errors through the predicate.
 */
package unnamed;

/**
 * Completes instead of signalling an error when the predicate accepts the error;
 * otherwise passes the error on.
 *
 * @param <T> the value type
 */
public final class OnErrorResumeOperator<T> extends TransformedSource<T, T> {
	public final ThrowingPredicate<? super Throwable> predicate;

	public OnErrorResumeOperator(MaybeSource<T> source,
								 ThrowingPredicate<? super Throwable> predicate) {
		super(source);
		this.predicate = predicate;
	}

	@Override
	public void subscribeActual(SingleObserverCallback2<? super T> observer) {
		source.subscribe(new OnErrorResumeObserver<>(observer, predicate));
	}

	public static final class OnErrorResumeObserver<T> implements SingleObserverCallback2<T>, Disposable {
		public final ThrowingPredicate<? super Throwable> predicate;
		public final SingleObserverCallback2<? super T> downstream;

		public Disposable upstream;

		public OnErrorResumeObserver(SingleObserverCallback2<? super T> downstream,
							  ThrowingPredicate<? super Throwable> predicate) {
			this.downstream = downstream;
			this.predicate = predicate;
		}

		@Override
		public void onSubscribe(Disposable d) {
			// Only the first valid upstream is kept. The downstream then receives this observer as
			// its Disposable.
			if (DisposableHelper.validate(this.upstream, d)) {
				this.upstream = d;

				downstream.onSubscribe(this);
			}
		}

		@Override
		public boolean isDisposed() {
			return upstream.isDisposed();
		}

		@Override
		public void dispose() {
			upstream.dispose();
		}

		@Override
		public void onComplete() {
			downstream.onComplete();
		}

		@Override
		public void onError(Throwable t) {
			boolean b;
			try {
				b = predicate.test(t);
			} catch (Throwable ex) {
				// If the predicate throws, the original error and the predicate's error are sent
				// downstream together as one CompositeException.
				ErrorReporter.throwIfFatal(ex);
				downstream.onError(new CompositeException(t, ex));
				return;
			}
			// A true result turns the error into completion, so the downstream sees an empty
			// result. A false result forwards the original error unchanged.
			if (b) {
				downstream.onComplete();
			}
			else {
				downstream.onError(t);
			}
		}

		@Override
		public void onSuccess(T value) {
			downstream.onSuccess(value);
		}

	}
}
