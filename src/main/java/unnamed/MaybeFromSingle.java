/*
 * Adapts a MaybeSource into an Observable. Each subscription wraps the downstream observer in a
 * MaybeObserver and subscribes that wrapper to the source. Success, empty completion and error all
 * reach the downstream through the wrapper's complete and error paths, and disposing the wrapper
 * also disposes the source's subscription.
 */
package unnamed;

public final class MaybeFromSingle<T> extends Observable<T> {

	public static final class MaybeObserver<T> extends DisposableObserver<T> implements SingleObserverCallback2<T> {

		public Disposable upstream;

		public MaybeObserver(final Observer<? super T> actual) {
			super(actual);
		}

		@Override
		public void onSubscribe(final Disposable upstream) {
			// The downstream gets onSubscribe only after DisposableHelper.validate accepts this
			// upstream.
			if (DisposableHelper.validate(this.upstream, upstream)) {
				this.upstream = upstream;
				this.downstream.onSubscribe(this);
			}
		}

		@Override
		public void dispose() {
			super.dispose();
			this.upstream.dispose();
		}

		@Override
		public void onComplete() {
			this.complete();
		}

		@Override
		public void onError(final Throwable ex) {
			this.error(ex);
		}

		@Override
		public void onSuccess(final T value) {
			this.complete(value);
		}
	}

	public final MaybeSource<T> source;

	public MaybeFromSingle(final MaybeSource<T> source) {
		this.source = source;
	}

	public static <T> SingleObserverCallback2<T> wrap(final Observer<? super T> actual) {
		return new MaybeObserver<T>(actual);
	}

	@Override
	public void subscribeActual(final Observer<? super T> observer) {
		this.source.subscribe(wrap(observer));
	}
}
