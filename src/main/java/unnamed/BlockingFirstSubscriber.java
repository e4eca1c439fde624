/*
 * Keeps only the first item and cancels upstream once it arrives; an error is stored only while
 * field a is still null, otherwise RxPlugins receives it.
 */
package unnamed;

public final class BlockingFirstSubscriber<T> extends BlockingBaseSubscriber<T> {
	@Override
	public void onError(Throwable throwable) {
		if (this.a == null) {
			this.b = throwable;
		} else {
			RxPlugins.onError(throwable);
		}

		this.countDown();
	}

	@Override
	public void onNext(T t) {
		if (this.a == null) {
			this.a = t;
			this.c.cancel();

			this.countDown();
		}
	}
}
