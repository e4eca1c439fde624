/*
 * A Single that acquires a resource for each subscription, builds its source from that resource
 * and releases the resource through the disposer at most once. subscribeActual handles failures
 * that happen before a source exists. UsingSingleObserver relays the source's result and releases
 * the resource on success, error or dispose. The eager flag sets the order: eager mode releases
 * before signalling downstream, so disposer errors can change the outcome. Otherwise downstream is
 * signalled first and disposer errors go to RxPlugins.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleUsing<T, U> extends Single<T> {
    public final Callable<U> resourceSupplier;
    public final Function<? super U, ? extends SingleSource<? extends T>> singleFunction;
    public final Consumer<? super U> disposer;
    public final boolean eager;

    public SingleUsing(Callable<U> resourceSupplier, Function<? super U, ? extends SingleSource<? extends T>> singleFunction, Consumer<? super U> disposer, boolean eager) {
        this.resourceSupplier = resourceSupplier;
        this.singleFunction = singleFunction;
        this.disposer = disposer;
        this.eager = eager;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        Object resource;
        try {
            resource = this.resourceSupplier.call();
        } catch (Throwable error) {
            ErrorReporter.throwIfFatal(error);
            // No resource exists yet, so the disposer is not called and the observer gets the
            // error directly.
            EmptyDisposable.error(error, observer);
            return;
        }

        SingleSource source;
        try {
            // A null source counts as a failure and takes the catch path below while the resource
            // is still held.
            source = ObjectHelper.requireNonNull(this.singleFunction.apply((U) resource), "The singleFunction returned a null SingleSource");
        } catch (Throwable error) {
            Throwable failure = error;
            ErrorReporter.throwIfFatal(failure);
            if (this.eager) {
                try {
                    this.disposer.accept((U) resource);
                } catch (Throwable disposeError) {
                    ErrorReporter.throwIfFatal(disposeError);
                    // The observer receives the build error and the disposer error together.
                    failure = new CompositeException(failure, disposeError);
                }
            }

            EmptyDisposable.error(failure, observer);
            // Downstream has already ended here, so a disposer failure can only go to
            // RxPlugins.
            if (!this.eager) {
                try {
                    this.disposer.accept((U) resource);
                } catch (Throwable disposeError) {
                    ErrorReporter.throwIfFatal(disposeError);
                    RxPlugins.onError(disposeError);
                }
            }
            return;
        }

        // From here the observer owns the resource and is responsible for releasing it.
        source.subscribe(new SingleUsing.UsingSingleObserver<>(observer, (U) resource, this.eager, this.disposer));
    }

    /**
     * Holds the resource as its own AtomicReference value. Swapping in itself with getAndSet marks
     * the resource as released. Whichever of onSuccess, onError or dispose runs first calls the
     * disposer, and later calls see the marker.
     */
    public static final class UsingSingleObserver<T, U> extends AtomicReference<Object> implements SingleObserver<T>, Disposable {
        public final SingleObserver<? super T> downstream;
        public final Consumer<? super U> disposer;
        public final boolean eager;
        public Disposable upstream;

        public UsingSingleObserver(SingleObserver<? super T> downstream, U resource, boolean eager, Consumer<? super U> disposer) {
            super(resource);
            this.downstream = downstream;
            this.eager = eager;
            this.disposer = disposer;
        }

        @Override
        public void onError(Throwable error) {
            this.upstream = DisposableHelper.DISPOSED;
            if (this.eager) {
                Object resource = this.getAndSet(this);
                // The resource was already released by an earlier dispose or terminal call, so the
                // error is not passed downstream.
                if (resource == this) {
                    return;
                }

                try {
                    this.disposer.accept((U) resource);
                } catch (Throwable disposeError) {
                    ErrorReporter.throwIfFatal(disposeError);
                    // Downstream gets one CompositeException that holds both the source error and
                    // the disposer error.
                    error = new CompositeException(error, disposeError);
                }
            }

            this.downstream.onError(error);
            if (!this.eager) {
                this.disposeResource();
            }

        }

        public void disposeResource() {
            // getAndSet makes the release atomic: if two calls race, only one receives the
            // resource and the other sees the marker.
            Object resource = this.getAndSet(this);
            if (resource != this) {
                try {
                    this.disposer.accept((U) resource);
                } catch (Throwable disposeError) {
                    ErrorReporter.throwIfFatal(disposeError);
                    RxPlugins.onError(disposeError);
                }
            }

        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // Downstream receives this observer rather than upstream, so disposing it also
                // releases the resource.
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void dispose() {
            // Upstream is cancelled first; then the reference is marked and the resource is
            // released if it is still held.
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            this.disposeResource();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onSuccess(T value) {
            this.upstream = DisposableHelper.DISPOSED;
            if (this.eager) {
                Object resource = this.getAndSet(this);
                if (resource == this) {
                    return;
                }

                try {
                    this.disposer.accept((U) resource);
                } catch (Throwable disposeError) {
                    ErrorReporter.throwIfFatal(disposeError);
                    // In eager mode a disposer failure replaces the success: downstream gets
                    // onError and the value is dropped.
                    this.downstream.onError(disposeError);
                    return;
                }
            }

            this.downstream.onSuccess(value);
            // Non-eager mode signals the value first and releases afterwards, sending any disposer
            // error to RxPlugins.
            if (!this.eager) {
                this.disposeResource();
            }

        }
    }
}
