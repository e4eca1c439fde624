/*
 * Reduces a publisher's items to one value. The first item is kept as it is, and each later item
 * is combined with the running value through the reducer. On completion the result is emitted
 * once, or plain completion is passed on if no item arrived. The subscriber uses the CANCELLED
 * marker in upstream as its terminal state, so after a cancel, completion or error, later items
 * and completions are dropped and later errors go to RxPlugins.
 */
package unnamed;

public final class ReduceOperator<T> extends UpstreamOperator<T, T> {
	public final BiFunction<T, T, T> reducer;

	public ReduceOperator(Publisher<T> source, BiFunction<T, T, T> reducer) {
		super(source);
		this.reducer = reducer;
	}

	@Override
	public void subscribeActual(ResultObserver<? super T> s) {
		this.upstream.subscribe(new ReduceSubscriber<T>(s, this.reducer));
	}

	public static final class ReduceSubscriber<T> extends DeferredScalarSubscription<T> implements FlowableSubscriber<T> {
		public final BiFunction<T, T, T> reducer;

		public Subscription upstream;

		public ReduceSubscriber(ResultObserver<? super T> downstream, BiFunction<T, T, T> reducer) {
			super(downstream);
			this.reducer = reducer;
		}

		@Override
		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper.validate(this.upstream, s)) {
				this.upstream = s;

				this.downstream.onSubscribe(this);

				// The request is unbounded because only the final value goes downstream.
				s.request(Long.MAX_VALUE);
			}
		}

		@Override
		public void cancel() {
			super.cancel();

			this.upstream.cancel();
			this.upstream = SubscriptionHelper.CANCELLED;
		}

		@Override
		public void onComplete() {
			if (this.upstream == SubscriptionHelper.CANCELLED) {
				return;
			}

			this.upstream = SubscriptionHelper.CANCELLED;

			T v = this.value;

			if (v != null) {
				this.complete(v);
			} else {
				this.downstream.onComplete();
			}
		}

		@Override
		public void onError(Throwable throwable) {
			if (this.upstream == SubscriptionHelper.CANCELLED) {
				RxPlugins.onError(throwable);
				return;
			}

			this.upstream = SubscriptionHelper.CANCELLED;

			this.downstream.onError(throwable);
		}

		@Override
		public void onNext(T t) {
			if (this.upstream == SubscriptionHelper.CANCELLED) {
				return;
			}

			T v = this.value;

			if (v == null) {
				this.value = t;
			} else {
				try {
					// With a summing reducer, items 1, 2 and 3 give running values 1, 3 and 6. A
					// reducer that throws or returns null cancels upstream and fails downstream.
					this.value =
							ObjectHelper.requireNonNull(this.reducer.apply(v, t), "The reducer returned a null value");
				} catch (Throwable ex) {
					ErrorReporter.throwIfFatal(ex);

					this.upstream.cancel();

					this.onError(ex);
				}
			}
		}
	}
}
