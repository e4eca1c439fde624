package unnamed;

public final class ReduceOperator<T> extends l0<T, T> {
	public final vk0<T, T, T> reducer;

	public ReduceOperator(ok3<T> source, vk0<T, T, T> reducer) {
		super(source);
		this.reducer = reducer;
	}

	@Override
	public void f0(dha<? super T> s) {
		this.b.e0(new ReduceSubscriber<T>(s, this.reducer));
	}

	public static final class ReduceSubscriber<T> extends j12<T> implements am3<T> {
		public final vk0<T, T, T> reducer;

		public kha upstream;

		public ReduceSubscriber(dha<? super T> downstream, vk0<T, T, T> reducer) {
			super(downstream);
			this.reducer = reducer;
		}

		@Override
		public void c(kha s) {
			if (oha.h(this.upstream, s)) {
				this.upstream = s;

				this.a.c(this);

				// A reduction needs every element before it can emit, so everything is requested
				// up front.
				s.request(Long.MAX_VALUE);
			}
		}

		@Override
		public void cancel() {
			super.cancel();

			this.upstream.cancel();
			this.upstream = oha.CANCELLED;
		}

		@Override
		public void onComplete() {
			// CANCELLED marks a subscriber that has finished or been cancelled, and later signals
			// are dropped.
			if (this.upstream == oha.CANCELLED) {
				return;
			}

			this.upstream = oha.CANCELLED;

			T v = this.b;

			// An empty source completes without emitting a value.
			if (v != null) {
				this.f(v);
			} else {
				this.a.onComplete();
			}
		}

		@Override
		public void onError(Throwable throwable) {
			if (this.upstream == oha.CANCELLED) {
				nb9.r(throwable);
				return;
			}

			this.upstream = oha.CANCELLED;

			this.a.onError(throwable);
		}

		@Override
		public void onNext(T t) {
			if (this.upstream == oha.CANCELLED) {
				return;
			}

			T v = this.b;

			// The first element seeds the accumulator, and the reducer runs from the second
			// element on. For 1, 2, 3 with addition the accumulator goes 1, then 3, then 6.
			if (v == null) {
				this.b = t;
			} else {
				try {
					this.b =
							lh7.e(this.reducer.apply(v, t), "The reducer returned a null value");
				} catch (Throwable ex) {
					u33.b(ex);

					// Upstream is cancelled before the error is reported, so no further elements
					// reach the reducer.
					this.upstream.cancel();

					this.onError(ex);
				}
			}
		}
	}
}
