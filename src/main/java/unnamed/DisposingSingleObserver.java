/*
 * Forwards a Single's success value or error unchanged to the downstream observer. Each Disposable
 * it is subscribed with is stored into a shared AtomicReference through DisposableHelper.replace,
 * so whoever holds that reference reaches the current upstream subscription.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DisposingSingleObserver<T>
    implements SingleObserver<T>
{
    public final AtomicReference<Disposable> disposable;

    public final SingleObserver<? super T> downstream;

    public DisposingSingleObserver(AtomicReference<Disposable> disposable, SingleObserver<? super T> downstream)
    {
        this.disposable = disposable;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable disposable)
    {
        DisposableHelper.replace(this.disposable, disposable);
    }

    @Override
    public void onError(Throwable throwable)
    {
        downstream.onError(throwable);
    }

    @Override
    public void onSuccess(T value)
    {
        downstream.onSuccess(value);
    }
}
