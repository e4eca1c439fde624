/*
 * Runs one completable source and subscribes to a second only after the first completes, passing
 * the second's terminal signal downstream; an error from the first skips the second.
 * SourceObserver is the single Disposable handed downstream and, as an AtomicReference, holds the
 * current upstream subscription. NextObserver writes the second source's subscription into that
 * same reference, so disposing downstream cancels whichever stage is running.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableAndThenCompletable extends Completable
{
	public final CompletableSource source;
	public final CompletableSource next;


	public CompletableAndThenCompletable(CompletableSource source, CompletableSource next) {
		this.source = source;
		this.next = next;
	}

	@Override
	public void subscribeActual(CompletableObserver observer) {
		source.subscribe(new SourceObserver(observer, next));
	}

	public static final class NextObserver implements CompletableObserver
	{
		public final AtomicReference<Disposable> parent;
		public final CompletableObserver downstream;


		public NextObserver(AtomicReference<Disposable> ar, CompletableObserver co) {
			parent = ar;
			downstream = co;
		}

		@Override
		public void onSubscribe(Disposable d) {
			// replace, not setOnce: the shared reference already holds the first source's
			// disposable, and this swaps in the second's.
			DisposableHelper.replace(parent, d);
		}

		@Override
		public void onError(Throwable e) {
			downstream.onError(e);
		}

		@Override
		public void onComplete() {
			downstream.onComplete();
		}
	}

	public static final class SourceObserver
			extends AtomicReference<Disposable>
			implements CompletableObserver, Disposable
	{
		public final CompletableObserver downstream;
		public final CompletableSource next;


		public SourceObserver(CompletableObserver co, CompletableSource source) {
			downstream = co;
			next = source;
		}

		@Override
		public void onSubscribe(Disposable d) {
			// setOnce rejects a repeated onSubscribe, so downstream receives this Disposable only
			// once.
			if (DisposableHelper.setOnce(this, d)) {
				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onError(Throwable error) {
			downstream.onError(error);
		}

		@Override
		public void onComplete() {
			// The same reference is reused for the second subscription, so dispose() on this
			// object still reaches it.
			next.subscribe(new NextObserver(this, downstream));
		}

		@Override
		public void dispose() {
			DisposableHelper.dispose(this);
		}

		@Override
		public boolean isDisposed() {
			return DisposableHelper.isDisposed(get());
		}
	}
}
